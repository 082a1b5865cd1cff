// Stand-in for Trinkets' SlotReference: one place in a trinket slot.
package dev.emi.trinkets.api;

public record SlotReference(TrinketInventory inventory, int index) {
}
