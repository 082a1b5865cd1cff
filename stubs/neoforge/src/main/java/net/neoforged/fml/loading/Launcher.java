// Stand-in for FML's mod loading: creates the @Mod class with a real mod event bus, registers
// the mod's @EventBusSubscriber classes, and says what it did.
package net.neoforged.fml.loading;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws Exception {
        launch(Class.forName(args[0]));
    }

    /** Builds the mod on a fresh mod bus and returns that bus. */
    public static IEventBus launch(Class<?> modClass) throws Exception {
        String id = modClass.getAnnotation(Mod.class).value();
        IEventBus modBus = BusBuilder.builder().build();
        Constructor<?> ctor = modClass.getConstructor(IEventBus.class);
        ctor.newInstance(modBus);
        System.out.println("[launcher] constructed mod " + id + " (" + modClass.getName() + ")");
        for (Class<?> subscriber : subscribers(modClass, id)) {
            EventBusSubscriber.Bus bus = subscriber.getAnnotation(EventBusSubscriber.class).bus();
            (bus == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(subscriber);
            System.out.println("[launcher] subscriber " + subscriber.getName() + " on the " + bus + " bus");
        }
        return modBus;
    }

    /** The classes beside the mod class that are @EventBusSubscriber of this mod. */
    static List<Class<?>> subscribers(Class<?> modClass, String id) throws IOException, URISyntaxException {
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                try {
                    Class<?> type = Class.forName(name, false, modClass.getClassLoader());
                    EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
                    if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(id))) out.add(type);
                } catch (ClassNotFoundException | LinkageError skipped) {
                    // not loadable on this side
                }
            }
        }
        return out;
    }
}
