/*
 * Runs an animated change of a ViewGroup's children in two steps. First, beginTransition, called
 * before the children change, clones the transition, pauses transitions already running on that
 * root, captures start values and exits the current Scene. Then a TransitionChangeListener waits
 * for the next pre-draw, captures end values, resumes the paused transitions and plays the new
 * one. PENDING_GROUPS holds roots between the two steps. A per-thread, weakly held map lists the
 * running transitions for each root until each ends.
 */
package unnamed;

import android.support.transition.AutoTransition;
import android.support.transition.Transition;
import android.support.transition.TransitionListenerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * <p>
 * Transition 和 TransitionManager 的工具类
 * <li>Transition 即 过渡，执行转场动画用；</li>
 * <li>情景、场景：描述 ViewGroup 的属性及子 View 状态，作为转场动画的Start 和 End；</li>
 * <li>转场管理器：根据场景的描述，给 ViewGroup 子 View 转场；</li>
 * </p>
 */
public class TransitionUtils {
    // 场景转换默认的转场动画
    private static Transition DEFAULT_TRANSITION = new AutoTransition();
    // 场景转换和他的转场动画 map 的引用
    private static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>>
            RUNNING_TRANSITIONS =
            new ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>>();
    // 正在等待转场的 ViewGroup，通过转场动画
    private static ArrayList<ViewGroup> PENDING_GROUPS = new ArrayList<>();

    /**
     * 获取 转场动画
     * @return 包含场景和他的转场动画的 ArrayMap
     */
    static ArrayMap<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
        // 当前运行的转场动画
        WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>> runningTransitions =
                RUNNING_TRANSITIONS.get();
        // The map is recreated when this thread has none yet or the weak reference was cleared, so
        // earlier entries can be lost.
        if (runningTransitions == null || runningTransitions.get() == null) {
            ArrayMap<ViewGroup, ArrayList<Transition>> transitions = new ArrayMap<>();
            runningTransitions = new WeakReference<>(transitions);
            RUNNING_TRANSITIONS.set(runningTransitions);

        }

        return runningTransitions.get();
    }

    /**
     * 监听 ViewGroup，等待转场完毕
     * @param sceneRoot 场景根布局
     * @param transition 转场动画
     */
    private static void listenForDraw(ViewGroup sceneRoot, Transition transition) {
        if (transition != null && sceneRoot != null) {
            // 监听场景根布局的附加、分离接口，和 视图树的 preDraw 事件
            TransitionChangeListener transitionChangeListener = new TransitionChangeListener(transition, sceneRoot);

            sceneRoot.addOnAttachStateChangeListener(transitionChangeListener);
            // Both listeners share one object, so whichever of pre-draw or detach fires first
            // removes both.
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(transitionChangeListener);
        }
    }

    /**
     * 与转场动画相关的设置
     * @param sceneRoot 场景根布局
     * @param transition 转场动画
     */
    private static void setupTransition(ViewGroup sceneRoot, Transition transition) {
        // 已经执行的转场动画
        ArrayList<Transition> runningTransitions = getRunningTransitions().get(sceneRoot);
        // Running transitions are paused rather than cancelled, and onPreDraw or a detach resumes
        // them.
        if (runningTransitions != null && runningTransitions.size() > 0) {
            // 暂停已在运行的转场动画
            for (Transition runningTransition : runningTransitions) {
                runningTransition.pause(sceneRoot);
            }
        }

        // 若 转场动画 为空，无需捕获前一个场景的状态
        if (transition != null) {
            // 捕获场景根布局的属性信息，即我们需要捕获布局的哪些属性值
            transition.captureValues(sceneRoot, true);
        }

        // 退出当前场景
        Scene previousScene = Scene.getCurrentScene(sceneRoot);
        // Exits whatever Scene is recorded for this root.
        if (previousScene != null) {
            previousScene.exit();
        }
    }

    /**
     * 执行过渡动画
     * @param sceneRoot 场景根布局
     * @param transition 转场动画
     */
    public static void beginTransition(ViewGroup sceneRoot, Transition transition) {
        // 只有布局完成后，多次刷新仅起一次效（有一个标志位）
        if (!PENDING_GROUPS.contains(sceneRoot) && ViewCompat.isLaidOut(sceneRoot)) {
            // Marking the root pending makes later calls before the next draw return at once, and
            // a root not yet laid out gets no transition.
            PENDING_GROUPS.add(sceneRoot);

            // A null transition falls back to the shared AutoTransition, and the clone below keeps
            // captured values and listeners off that shared object and off the caller's.
            if (transition == null) {
                transition = DEFAULT_TRANSITION;
            }

            // 复制一份转场动画
            transition = transition.clone();

            // Setup must come before clearing the current scene, since it looks that scene up to
            // exit it.
            setupTransition(sceneRoot, transition);

            // 清空当前场景
            Scene.setCurrentScene(sceneRoot, null);

            //等待转场
            listenForDraw(sceneRoot, transition);
        }
    }

    // ViewGroup 场景监听（附加、分离、绘制）
    static class TransitionChangeListener implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {

        Transition transition;
        ViewGroup sceneRoot;

        TransitionChangeListener(Transition transition, ViewGroup sceneRoot) {
            this.transition = transition;
            this.sceneRoot = sceneRoot;
        }

        // 移除监听
        private void removeListeners() {
            // Both listeners are removed, so only one of the two callbacks ever runs for a given
            // beginTransition.
            sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            sceneRoot.removeOnAttachStateChangeListener(this);
        }

        // ViewGroup 分离
        @Override
        public void onViewDetachedFromWindow(View v) {
            // 移除布局监听
            removeListeners();
            // 从场景列表里移除布局
            PENDING_GROUPS.remove(sceneRoot);

            // 从已执行的转场列表 里取监听 得到的布局
            ArrayList<Transition> previousTransitions = getRunningTransitions().get(sceneRoot);
            // A detach before the draw still resumes anything setupTransition paused, and
            // clearValues drops the captured start values.
            if (previousTransitions != null && previousTransitions.size() > 0) {
                for (Transition runningTransition : previousTransitions) {
                    // 恢复动画的运行
                    runningTransition.resume(sceneRoot);
                }
            }

            transition.clearValues(true);
        }

        // ViewGroup 附加，悬空接口，不用管
        @Override
        public void onViewAttachedToWindow(View view) {

        }

        @Override
        public boolean onPreDraw() {
            // 移除布局监听
            removeListeners();

            // 从场景列表里移除布局
            if (!PENDING_GROUPS.remove(sceneRoot)) {
                // Returns true without animating when the root is no longer pending, letting the
                // frame draw.
                return true;
            }

            // 转场动画的引用
            ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions = getRunningTransitions();
            ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);

            // 上一个布局正在使用的转场动画
            ArrayList<Transition> previousTransitions = null;
            // The first transition on this root creates its list. Otherwise a copy of the older
            // entries is taken before the new one is added, so only those older entries get
            // resumed.
            if (currentTransitions == null) {
                currentTransitions = new ArrayList<>();
                runningTransitions.put(sceneRoot, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                previousTransitions = new ArrayList<>(currentTransitions);
            }

            // 把现在正在执行的转场动画加入到列表中
            currentTransitions.add(transition);


            // 给动画添加 TransitionListener
            transition.addListener(new TransitionListenerAdapter() {
                                       @Override
                                       public void onTransitionEnd(Transition transition) {
                                           // Removes the finished transition from the same list in
                                           // the map, keyed by this root.
                                           ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
                                           currentTransitions.remove(transition);
                                       }
                                   }
            );

            // End values are captured here, after the children changed but before this frame is
            // drawn.
            transition.captureValues(sceneRoot, false);

            if (previousTransitions != null) {
                // 让之前执行的都 resume
                for (Transition runningTransition : previousTransitions) {
                    runningTransition.resume(sceneRoot);
                }
            }

            // 播放动画
            transition.playTransition(sceneRoot);

            // Returning true lets the frame draw as the transition starts.
            return true;
        }
    }
}
