// Stand-in for XSeries 11.3.0 XSkull: starts building a player head.
package com.example.staffmonitor.libs.com.cryptomorin.xseries.profiles.builder;

import com.example.staffmonitor.libs.com.cryptomorin.xseries.XMaterial;
import org.bukkit.inventory.ItemStack;

public final class XSkull {

    private XSkull() {
    }

    public static ProfileInstruction<ItemStack> createItem() {
        return new ProfileInstruction<>(XMaterial.PLAYER_HEAD.parseItem());
    }
}
