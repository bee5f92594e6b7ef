package com.mob.moblink;

/**
 * Stand-in for MobLink's scene-restoring screen, not served here.
 */
public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
