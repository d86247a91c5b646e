// Stand-in for the host API's NameableContainer interface (a list of names): only the methods
// the project overrides.
package net.runelite.api;

public interface NameableContainer {
    int getCount();

    int getSize();

    Nameable[] getMembers();

    Nameable findByName(String name);
}
