// Stand-in for Minecraft's Level: block states, block entities and entities in maps; ticks them; plays sounds and events as records.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    private final WorldBorder worldBorder = new WorldBorder();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final List<Entity> pending = new ArrayList<>();
    private long gameTime;
    protected final net.minecraft.world.ticks.LevelTicks<Block> blockTicks = new net.minecraft.world.ticks.LevelTicks<>();
    /** Sounds played, newest last: what the stand-in "hears". */
    public final List<String> sounds = new ArrayList<>();
    /** Level events (block break particles, …), newest last. */
    public final List<int[]> levelEvents = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
        if (registryAccess.registryOrThrow(Registries.DAMAGE_TYPE).keySet().isEmpty()) {
            DamageTypes.bootstrap(registryAccess.registryOrThrow(Registries.DAMAGE_TYPE));
            net.minecraft.resources.RegistryDataLoader.load(registryAccess);
        }
        this.damageSources = new DamageSources(registryAccess);
    }

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public DamageSources damageSources() { return damageSources; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public RandomSource getRandom() { return random; }
    public long getGameTime() { return gameTime; }
    public MinecraftServer getServer() { return null; }
    /**
     * Only the build height is checked here; Minecraft's Level also needs the chunk holding the
     * position to be loaded.
     */
    public boolean isLoaded(BlockPos pos) { return pos.getY() >= getMinBuildHeight() && pos.getY() < getMaxBuildHeight(); }

    /**
     * Every unset position gives plain air, even outside the build height, where Minecraft gives
     * void air.
     */
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /**
     * Unlike Minecraft, the UPDATE_NEIGHBORS flag is ignored here, so neighbours get no
     * neighborChanged calls, nothing is sent to clients, and the chain of shape updates has no
     * recursion limit.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isLoaded(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old != state) old.onRemove(this, pos, state, false);
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (old.getBlock() != state.getBlock() || !state.hasBlockEntity()) {
            BlockEntity be = blockEntities.remove(pos);
            if (be != null) be.setRemoved();
        }
        if (state.hasBlockEntity() && !blockEntities.containsKey(pos) && state.getBlock() instanceof EntityBlock eb) {
            BlockEntity be = eb.newBlockEntity(pos, state);
            if (be != null) setBlockEntity(be);
        } else if (blockEntities.get(pos) != null) {
            blockEntities.get(pos).setBlockState(state);
        }
        state.onPlace(this, pos, old, false);
        // Neighbours check their shape against the new state; one that can no longer stand turns to what it returns.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && old != state) {
            for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) {
                BlockPos n = pos.relative(d);
                BlockState ns = getBlockState(n);
                BlockState updated = ns.updateShape(d.getOpposite(), state, this, n, pos);
                if (updated != ns) setBlock(n, updated, flags & ~Block.UPDATE_SUPPRESS_DROPS);
            }
        }
        return true;
    }

    /** Asks for the block there to tick after that many game ticks (server levels run them). */
    public void scheduleTick(BlockPos pos, Block block, int delay) { blockTicks.due.putIfAbsent(pos.immutable(), gameTime + delay); }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        blockEntities.put(be.getBlockPos(), be);
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entities.put(entity.getId(), entity);
        entity.onAddedToLevel();
        return true;
    }

    public void removeEntity(Entity entity) {
        if (entities.remove(entity.getId()) != null) entity.onRemovedFromLevel();
    }

    public Entity getEntity(int id) { return entities.get(id); }
    public Entity getEntityByUUID(UUID id) {
        for (Entity e : entities.values()) if (e.getUUID().equals(id)) return e;
        return null;
    }
    public Iterable<Entity> getAllEntities() { return List.copyOf(entities.values()); }
    public List<? extends Player> players() { return entities.values().stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList(); }

    public List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        return out;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return getEntities(EntityTypeTest.forClass(type), box, filter);
    }
    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        getEntities(test, box, filter, out, Integer.MAX_VALUE);
        return out;
    }
    public <T extends Entity> void getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter, List<? super T> out, int max) {
        for (Entity e : entities.values()) {
            if (out.size() >= max) return;
            T t = test.tryCast(e);
            if (t != null && e.getBoundingBox().intersects(box) && filter.test(t)) out.add(t);
        }
    }

    /**
     * Only the sound name and source are recorded; position, volume, pitch and the excluded player
     * are ignored, and no client hears anything, unlike Minecraft's server level.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound.getLocation() + "@" + source);
    }
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source) { playSound(except, pos, sound, source, 1.0F, 1.0F); }
    /**
     * The event is only stored as type, x, y, z and data; Minecraft's server level sends it to
     * nearby clients.
     */
    public void levelEvent(Player player, int type, BlockPos pos, int data) { levelEvents.add(new int[]{type, pos.getX(), pos.getY(), pos.getZ(), data}); }
    public void broadcastEntityEvent(Entity entity, byte event) {}

    /** A client level shows particles; elsewhere they go nowhere. */
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {}

    /** Walks the ray a block at a time and stops at the first block with a collision box. */
    public BlockHitResult clip(ClipContext ctx) {
        // Unlike Minecraft, the ray is sampled every quarter block, so it can pass through thin
        // corners; the block and fluid modes are ignored, only collision shapes count, and the hit
        // face is always UP.
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        double len = from.distanceTo(to);
        for (double d = 0; d <= len; d += 0.25) {
            Vec3 p = from.lerp(to, len == 0 ? 0 : d / len);
            BlockPos pos = BlockPos.containing(p);
            if (!getBlockState(pos).getCollisionShape(this, pos).isEmpty()) return new BlockHitResult(p, net.minecraft.core.Direction.UP, pos, false);
        }
        return BlockHitResult.miss(to, net.minecraft.core.Direction.UP, BlockPos.containing(to));
    }

    /** One game tick: entities (NeoForge tick events around each), then block entity tickers. */
    public void tick() {
        gameTime++;
        for (Entity e : List.copyOf(entities.values())) {
            if (e.isRemoved()) continue;
            if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e)).isCanceled()) continue;
            e.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
        }
        for (BlockEntity be : List.copyOf(blockEntities.values())) tickBlockEntity(be);
        if (this instanceof net.minecraft.server.level.ServerLevel server) {
            for (Map.Entry<BlockPos, Long> due : List.copyOf(blockTicks.due.entrySet())) {
                if (due.getValue() > gameTime) continue;
                blockTicks.due.remove(due.getKey());
                getBlockState(due.getKey()).tick(server, due.getKey(), random);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = getBlockState(be.getBlockPos());
        if (!(state.getBlock() instanceof EntityBlock eb)) return;
        BlockEntityTicker<T> ticker = eb.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }
}
