// Stand-in for the host API's Texture interface: only the methods the project overrides.
package net.runelite.api;

public interface Texture {
    int[] getPixels();

    int getAnimationDirection();

    int getAnimationSpeed();

    float getU();

    void setU(float u);

    float getV();

    void setV(float v);

    boolean isLoaded();
}
