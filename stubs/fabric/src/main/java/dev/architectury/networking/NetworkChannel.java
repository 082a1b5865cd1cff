// Stand-in for Architectury's NetworkChannel: each message is encoded into a buffer, decoded on the other side
// (in-process) and handed to its handler with the receiving side's player.
package dev.architectury.networking;

import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class NetworkChannel {
    /** Every channel made, so that the launcher can count their messages. */
    public static final List<NetworkChannel> CHANNELS = new ArrayList<>();
    private final class_2960 id;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    private record Message<T>(BiConsumer<T, class_2540> encoder, Function<class_2540, T> decoder,
                              BiConsumer<T, Supplier<NetworkManager.PacketContext>> handler) {}

    private NetworkChannel(class_2960 id) {
        this.id = id;
    }

    public static NetworkChannel create(class_2960 id) {
        NetworkManager.init();
        NetworkChannel channel = new NetworkChannel(id);
        CHANNELS.add(channel);
        return channel;
    }

    public <T> void register(Class<T> type, BiConsumer<T, class_2540> encoder, Function<class_2540, T> decoder,
                             BiConsumer<T, Supplier<NetworkManager.PacketContext>> messageConsumer) {
        if (messages.putIfAbsent(type, new Message<>(encoder, decoder, messageConsumer)) != null) {
            throw new IllegalStateException(type.getName() + " is already registered on " + id);
        }
    }

    /** From the client's player to the server, where the handler gets that player's server side. */
    public <T> void sendToServer(T message) {
        class_1657 client = class_310.method_1551().field_1724;
        if (client == null || NetworkManager.server == null) return;
        class_3222 sender = NetworkManager.server.method_3760().method_14602(client.method_5667());
        if (sender != null) deliver(message, sender);
    }

    /** To the player's client; in-process only the local client exists, so other players' messages go nowhere. */
    public <T> void sendToPlayer(class_3222 player, T message) {
        class_1657 client = class_310.method_1551().field_1724;
        if (client != null && client.method_5667().equals(player.method_5667())) deliver(message, client);
    }

    public <T> void sendToPlayers(Iterable<class_3222> players, T message) {
        for (class_3222 player : players) sendToPlayer(player, message);
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(T message, class_1657 receiver) {
        Message<T> handlers = (Message<T>) messages.get(message.getClass());
        if (handlers == null) throw new IllegalArgumentException(message.getClass().getName() + " is not registered on " + id);
        class_2540 buf = new class_2540();
        handlers.encoder().accept(message, buf);
        T received = handlers.decoder().apply(buf);
        handlers.handler().accept(received, () -> NetworkManager.context(receiver));
    }
}
