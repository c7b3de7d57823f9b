package unnamed;

import android.support.transition.R;
import android.view.View;
import android.view.ViewGroup;

public class Scene {
    private ViewGroup sceneRoot;
    private Runnable exitAction;

    public void exit() {
        // Runs the exit action only while this scene is the one tagged as current on its root. A
        // missing root or tag never matches.
        if (sceneRoot != null && getCurrentScene(sceneRoot) == this && exitAction != null) {
            exitAction.run();
        }
    }

    static void setCurrentScene(View sceneRoot, Scene scene) {
        // Stored under a dedicated tag id, so it does not clash with the view's plain tag.
        sceneRoot.setTag(R.id.transition_current_scene, scene);
        if (scene != null && sceneRoot instanceof ViewGroup) {
            scene.sceneRoot = (ViewGroup) sceneRoot;
        }
    }

    static Scene getCurrentScene(View sceneRoot) {
        return (Scene) sceneRoot.getTag(R.id.transition_current_scene);
    }
}
