/*
 * Fluent holder for one slot's behaviour: creator and consumer each store their function and
 * return the same button, so both can be chained when the button is made. InventoryGUI calls both
 * without a null check, so a button needs its creator before it is decorated and its consumer
 * before its slot is clicked.
 */
package com.example.staffmonitor.inventory;

import java.util.function.Consumer;
import java.util.function.Function;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * One slot of an {@link InventoryGUI}: how its item is made for a viewer and what a click does.
 */
public class InventoryButton {
    
    private Function<Player, ItemStack> iconCreator;
    private Consumer<InventoryClickEvent> eventConsumer;
    
    public InventoryButton creator(Function<Player, ItemStack> iconCreator) {
        this.iconCreator = iconCreator;
        return this;
    }
    
    public InventoryButton consumer(Consumer<InventoryClickEvent> eventConsumer) {
        this.eventConsumer = eventConsumer;
        return this;
    }
    
    public Function<Player, ItemStack> getIconCreator() {
        return iconCreator;
    }
    
    public Consumer<InventoryClickEvent> getEventConsumer() {
        return eventConsumer;
    }
}
