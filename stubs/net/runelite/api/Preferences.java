// Stand-in for the host API's Preferences interface: only the methods the project overrides.
package net.runelite.api;

public interface Preferences {
    String getRememberedUsername();

    void setRememberedUsername(String username);

    boolean getHideUsername();

    int getSoundEffectVolume();

    void setSoundEffectVolume(int volume);

    int getAreaSoundEffectVolume();

    void setAreaSoundEffectVolume(int volume);
}
