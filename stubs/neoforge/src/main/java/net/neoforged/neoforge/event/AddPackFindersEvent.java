// Stand-in for NeoForge's AddPackFindersEvent: mods add pack sources for a pack type.
package net.neoforged.neoforge.event;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.RepositorySource;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import java.util.function.Consumer;

public class AddPackFindersEvent extends Event implements IModBusEvent {
    private final PackType packType;
    private final Consumer<RepositorySource> sources;

    public AddPackFindersEvent(PackType packType, Consumer<RepositorySource> sources) {
        this.packType = packType;
        this.sources = sources;
    }

    public PackType getPackType() { return packType; }
    /**
     * Lacks NeoForge's addPackFinders helper, so each source must be built and passed here.
     */
    public void addRepositorySource(RepositorySource source) { sources.accept(source); }
}
