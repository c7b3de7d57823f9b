package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus, one per process: a(Object) registers a subscriber, b(Object) tells whether
 * it is registered, c(Object) unregisters it and d(Object) posts an event. It runs on greenrobot
 * EventBus, which finds subscriber methods through an index that reads unnamed.Subscribe.
 */
public class bxg {

    private static volatile bxg instance;

    private final EventBus bus;

    private bxg(EventBus bus) {
        this.bus = bus;
    }

    public static bxg a() {
        if (instance == null) {
            synchronized (bxg.class) {
                if (instance == null) {
                    instance = new bxg(EventBus.builder().addIndex(new SubscribeIndex()).build());
                }
            }
        }
        return instance;
    }

    public void a(Object subscriber) {
        bus.register(subscriber);
    }

    public boolean b(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void c(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void d(Object event) {
        bus.post(event);
    }

    /**
     * Lists a class's own methods annotated with unnamed.Subscribe, taking them as greenrobot takes
     * its own annotation: public, not static or abstract, one parameter. A class with none gets
     * null, so greenrobot goes on with its own lookup for that class.
     */
    static class SubscribeIndex implements SubscriberInfoIndex {

        @Override
        public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
            List<SubscriberMethodInfo> methods = new ArrayList<SubscriberMethodInfo>();
            for (Method method : subscriberClass.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || method.isBridge() || method.isSynthetic()) {
                    continue;
                }
                int modifiers = method.getModifiers();
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers)
                        || Modifier.isAbstract(modifiers) || parameterTypes.length != 1) {
                    continue;
                }
                methods.add(new SubscriberMethodInfo(method.getName(), parameterTypes[0], subscribe.threadMode()));
            }
            if (methods.isEmpty()) {
                return null;
            }
            return new SimpleSubscriberInfo(subscriberClass, true,
                    methods.toArray(new SubscriberMethodInfo[methods.size()]));
        }
    }
}
