// Stand-in for the host API's WorldEntityConfig interface: only the methods the project
// overrides.
package net.runelite.api;

public interface WorldEntityConfig {
    int getId();

    int getCategory();

    int getBoundsX();

    int getBoundsY();

    int getBoundsWidth();

    int getBoundsHeight();
}
