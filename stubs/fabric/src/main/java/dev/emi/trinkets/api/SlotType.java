// Stand-in for Trinkets' SlotType: a kind of trinket slot (its group, its name and how many it holds).
package dev.emi.trinkets.api;

public final class SlotType {
    private final String group;
    private final String name;
    private final int amount;

    public SlotType(String group, String name, int amount) {
        this.group = group;
        this.name = name;
        this.amount = amount;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }
}
