// Stand-in for Minecraft's GameProfileCache (intermediary class_3312): known profiles by id.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class class_3312 {
    private final Map<UUID, GameProfile> byId = new ConcurrentHashMap<>();

    public void method_14508(GameProfile p) { byId.put(p.getId(), p); }
    public Optional<GameProfile> method_14512(UUID id) { return Optional.ofNullable(byId.get(id)); }
}
