package net.runelite.client.plugins.microbot.globval.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Map;
import net.runelite.client.HostClient;
import net.runelite.client.plugins.microbot.Microbot;
import org.junit.jupiter.api.Test;

class InterfaceTabTest {

    // The hotkey comes from the tab's varbit as the host reports it.
    @Test
    void hotkeyFromVarbit() {
        Microbot.setClient(new HostClient(Map.of(-1, 3, 4675, 3, 4676, 13, 4677, 12, 4678, 14)));
        assertEquals(KeyEvent.VK_F3, InterfaceTab.COMBAT.getHotkey());
        assertEquals(-1, InterfaceTab.NOTHING_SELECTED.getHotkey());
        assertEquals(KeyEvent.VK_ESCAPE, InterfaceTab.SKILLS.getHotkey());
        assertEquals(KeyEvent.VK_F12, InterfaceTab.QUESTS.getHotkey());
        assertEquals(-1, InterfaceTab.INVENTORY.getHotkey());
        assertEquals(-1, InterfaceTab.PRAYER.getHotkey());
        // Each tab has its own varc int index, so the open tab can be told from it.
        assertEquals(InterfaceTab.values().length,
                Arrays.stream(InterfaceTab.values()).mapToInt(InterfaceTab::getVarcIntIndex).distinct().count());
    }
}
