// Stand-in for the host API's Nameable interface: the project calls none of its methods, so it
// is only the type of a name-list member.
package net.runelite.api;

public interface Nameable {
}
