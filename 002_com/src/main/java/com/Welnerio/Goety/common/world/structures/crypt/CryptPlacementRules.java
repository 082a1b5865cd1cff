/*
 * Steers a jigsaw crypt generator through a per-thread session: it reorders each parent's
 * candidate pool elements and vetoes candidate placements by bounding box, element name, depth and
 * vertical level. A caller opens a session with beginMain or beginWing. For each parent piece it
 * calls beginParent and parentDirection, and for each candidate it calls candidate and
 * candidateBounds. It passes candidate lists through reweight and collision results through
 * rejectOrCollides, then calls end to read the Outcome and clear the thread's session. Accepted
 * pieces are stored in Session maps keyed by bounding box, so a later parent can look up its own
 * level, path and distance from the last vertical piece.
 */
package com.Welnerio.Goety.common.world.structures.crypt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Thread-local rules that order and veto crypt jigsaw placements.
 */
public final class CryptPlacementRules {
    private CryptPlacementRules() {
    }

    /**
     * MAIN and STAIRS descend through libraries (see Session.descends); BOSS and VAULT aim for a
     * terminal room; DEEP aims for a piece count.
     */
    public enum Kind {
        MAIN,
        STAIRS,
        BOSS,
        VAULT,
        DEEP
    }

    /**
     * Snapshot built by end: pieces counts every accepted piece, entrances included; libraries
     * counts accepted libraries; terminalPlaced is set once the terminal room is accepted.
     */
    public record Outcome(int pieces, int libraries, boolean terminalPlaced) {
        public static final Outcome NONE = new Outcome(0, 0, false);

        /**
         * DEEP compares the piece count with REFERENCE_CHUNKS, so it is met at 8 pieces; MAIN
         * needs MAIN_LIBRARIES, which is 2.
         */
        public boolean satisfies(Kind kind) {
            return switch (kind) {
                case MAIN -> libraries >= MAIN_LIBRARIES;
                case STAIRS -> libraries >= 1;
                case BOSS, VAULT -> terminalPlaced;
                case DEEP -> pieces >= REFERENCE_CHUNKS;
            };
        }

        /**
         * Ranks two outcomes: meeting the kind's goal first, then more
         * libraries, then more pieces.
         */
        public boolean betterThan(Outcome other, Kind kind) {
            // A goal-meeting outcome wins outright: for MAIN, (10 pieces, 2 libraries) beats (30,
            // 1). When both outcomes are identical every test fails, so the result is false and
            // the order is strict.
            if (satisfies(kind) != other.satisfies(kind)) {
                return satisfies(kind);
            }
            if (libraries != other.libraries) {
                return libraries > other.libraries;
            }
            return pieces > other.pieces;
        }
        
    }

    /**
     * Null outside a session; every hook below then returns early or passes its input through
     * unchanged, so generation without a session is unaffected.
     */
    private static final ThreadLocal<Session> SESSION = new ThreadLocal<>();
    
    /**
     * Rotation forced on this thread in place of the random one.
     */
    private static final ThreadLocal<Rotation> FORCED_ROTATION = new ThreadLocal<>();
    /** Reach of a session in chunks around its start chunk. */
    private static final int REFERENCE_CHUNKS = 8;
    /** Earliest depth at which a library may attach. */
    private static final int STAIRS_FROM_DEPTH = 1;
    /**
     * Entry-level path corridors are accepted only while depth is below 3; from depth 3 on, the
     * entry level admits nothing but libraries.
     */
    private static final int STAIRS_FORCED_DEPTH = 3;
    /**
     * The terminal room may not attach to the start piece (depth 0) nor at or beyond maxDepth.
     */
    private static final int TERMINAL_FROM_DEPTH = 1;
    private static final int MAIN_LIBRARIES = 2;
    /**
     * Sideways offset allowed beyond the forward distance in inSector, which gives a cone that
     * widens by 20 blocks past a 45-degree spread.
     */
    private static final int SECTOR_SLACK = 20;
    /**
     * Dead ends are refused at depths 0 and 1.
     */
    private static final int DEAD_END_FROM_DEPTH = 2;
    /**
     * Cap on placed for MAIN sessions; wings use the smaller MAX_WING_PIECES. Dead ends and
     * terminals ignore both caps.
     */
    private static final int MAX_MAIN_PIECES = 36;
    private static final int MAX_WING_PIECES = 27;

    /**
     * Element names are matched by substring against the element's toString, so these keys match
     * any id that contains them.
     */
    private static final String CAP = "crypt/end_cap";
    private static final String DEAD_END = "crypt/dead_end";
    private static final String STRAIGHT = "crypt/corridor_straight";
    private static final String CORNER = "crypt/corridor_corner";
    private static final String LIBRARY = "crypt/library";
    
    /** Vertical distance between two levels. */
    private static final int LEVEL_SPACING = 33;
    /**
     * Blocks of vertical slack when comparing a piece's floor with the entry level or a library's
     * floor.
     */
    private static final int LEVEL_TOLERANCE = 2;
    /**
     * Allowed offset of a candidate's jigsaw heights from the expected door height while the
     * candidate's level plus the base level is 0.
     */
    private static final int LEVEL_BAND = 12;
    /** Wider door band used away from the base level. */
    private static final int DEEP_LEVEL_BAND = 24;
    /** Minimum height of a piece above the build floor. */
    private static final int FLOOR_MARGIN = 5;
    /**
     * Added to the entry floor to get the expected door height at level 0.
     */
    private static final int DOOR_HEIGHT = 3;

    /**
     * Returns false, allowing the piece, when door heights are unknown or no entry level is set.
     * Example: entryLevelY 40 at level 1 gives expected 40+3-33 = 10 with band 24. A box with minY
     * 5 and doors [1,1] puts low and high at 6, inside -14..34, so it passes.
     */
    private static boolean outOfLevel(Session session, BoundingBox box) {
        if (session.candidateDoors == null || session.entryLevelY == Integer.MIN_VALUE) {
            return false;
        }
        int expected = session.entryLevelY + DOOR_HEIGHT - session.candidateLevel * LEVEL_SPACING;
        int low = box.minY() + session.candidateDoors[0];
        int high = box.minY() + session.candidateDoors[1];
        int band = session.baseLevel + session.candidateLevel == 0 ? LEVEL_BAND : DEEP_LEVEL_BAND;
        return low < expected - band || high > expected + band;
    }

    /**
     * Lowest and highest jigsaw block heights per template id; an empty array
     * marks a template without jigsaws or one that could not be found.
     */
    private static final Map<String, int[]> DOOR_HEIGHTS = new ConcurrentHashMap<>();

    /**
     * Finds the first "goety:" id in the element's text, then returns the cached or freshly
     * computed jigsaw heights, or null when the id is absent or the template has no jigsaws.
     * Heights come from the unrotated template; rotation about the vertical axis leaves y
     * unchanged.
     */
    @Nullable
    private static int[] doorHeights(String element, StructureTemplateManager templates) {
        int at = element.indexOf("goety:");
        if (at < 0) {
            return null;
        }
        int end = at;
        // Scanning stops at the first character outside letters, digits and _:/.-, so
        // "goety:crypt/library]" yields "goety:crypt/library".
        while (end < element.length()
                && (Character.isLetterOrDigit(element.charAt(end)) || "_:/.-".indexOf(element.charAt(end)) >= 0)) {
            end++;
        }
        String id = element.substring(at, end);
        int[] cached = DOOR_HEIGHTS.get(id);
        if (cached != null) {
            return cached.length == 0 ? null : cached;
        }
        // An empty array is cached for misses, so an unknown or jigsaw-free template is looked up
        // only once.
        int[] heights = new int[0];
        ResourceLocation templateId = ResourceLocation.tryParse(id);
        if (templateId != null) {
            Optional<StructureTemplate> template = templates.get(templateId);
            if (template.isPresent()) {
                int low = Integer.MAX_VALUE;
                int high = Integer.MIN_VALUE;
                for (StructureTemplate.StructureBlockInfo info : template.get()
                        .filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(), Blocks.JIGSAW)) {
                    low = Math.min(low, info.pos().getY());
                    high = Math.max(high, info.pos().getY());
                }
                // low stays at MAX_VALUE only when the template has no jigsaw blocks.
                if (low != Integer.MAX_VALUE) {
                    heights = new int[]{low, high};
                }
            }
        }
        DOOR_HEIGHTS.put(id, heights);
        return heights.length == 0 ? null : heights;
    }

    /**
     * Per-session caps on rooms whose element name contains the key.
     */
    private static final Map<String, Integer> ROOM_LIMITS = Map.ofEntries(
            Map.entry(DEAD_END, 2),
            Map.entry("crypt/sculk_graveyard", 1),
            Map.entry("crypt/study_hall", 1),
            Map.entry("crypt/catacomb", 3),
            Map.entry("crypt/spider_hall", 3),
            Map.entry("crypt/trap_hall", 3),
            Map.entry("crypt/spider_nest", 3),
            Map.entry("crypt/treasure_cross", 2),
            Map.entry("crypt/stair_hall", 2),
            Map.entry("crypt/spawner_shaft", 2),
            Map.entry("crypt/wind_lift", 2));

    /**
     * Pieces counted as vertical for STAIR_GAP spacing and for the one-vertical-child-per-parent
     * rule.
     */
    private static final List<String> VERTICAL = List.of("crypt/stair_hall", "crypt/stairway",
            "crypt/spawner_shaft", "crypt/wind_lift");

    /**
     * A vertical piece needs a parent at least two accepted pieces past the last vertical piece;
     * sinceStairs values saturate at this number.
     */
    private static final int STAIR_GAP = 2;

    /** Rejection reasons. */
    private enum Reason {
        RESERVED, BEYOND, SECTOR, BACKWARD, REACH, FOREIGN, LEVEL, STAIRS_EARLY,
        STAIRS_TWICE, ENTRY_PATH, FULL, UNFINISHABLE, LIMIT, EARLY_DEAD_END,
        STRAIGHT, TERMINAL, HEIGHT, STAIRS_CLOSE
    }

    /**
     * Substring test, so any name containing one of the VERTICAL keys counts.
     */
    private static boolean isVertical(String name) {
        for (String vertical : VERTICAL) {
            if (name.contains(vertical)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plane beyond a placed library that later pieces near its level may not
     * cross.
     */
    private record Reserved(Direction away, int plane, int levelY) {
        /**
         * Only boxes whose y-range reaches into levelY-25 through levelY+27 are tested. With
         * levelY 40, a box with minY above 67 or maxY below 15 is exempt. Vertical directions
         * never cross.
         */
        boolean crossedBy(BoundingBox box) {
            if (box.minY() > levelY + DEEP_LEVEL_BAND + LEVEL_TOLERANCE + 1
                    || box.maxY() < levelY - DEEP_LEVEL_BAND - 1) {
                return false;
            }
            return switch (away) {
                case EAST -> box.maxX() > plane;
                case WEST -> box.minX() < plane;
                case SOUTH -> box.maxZ() > plane;
                case NORTH -> box.minZ() < plane;
                default -> false;
            };
        }
    }

    /**
     * Mutable state of one generation pass, held by one thread through SESSION. The per-piece maps
     * are keyed by the accepted bounding box, so a later parent reads back its own entries.
     */
    private static final class Session {
        final Kind kind;
        /**
         * Horizontal limit of 8 chunks on each side of the start chunk; the y-range is effectively
         * unbounded.
         */
        final BoundingBox reach;
        /**
         * Boxes supplied by beginWing that no candidate except an end cap may intersect.
         */
        final List<BoundingBox> foreign = new ArrayList<>();
        @Nullable
        final String terminal;
        final int maxDepth;
        final int maxPieces;
        final Map<String, Integer> placedRooms = new HashMap<>();
        final List<Reserved> reserved = new ArrayList<>();
        /**
         * Horizontal growth direction of each accepted piece, read by pathDirection when that
         * piece becomes a parent.
         */
        final Map<BoundingBox, Direction> paths = new HashMap<>();
        final Map<BoundingBox, Integer> sinceStairs = new HashMap<>();
        /**
         * Number of vertical children accepted under each parent box; any count above 0 blocks
         * another vertical child.
         */
        final Map<BoundingBox, Integer> verticalChildren = new HashMap<>();
        final int baseLevel;
        final int minBuildY;
        final Map<BoundingBox, Integer> levels = new HashMap<>();
        /**
         * Level of the current candidate: the parent's level, plus 1 below a library. It is set in
         * rejectOrCollides before outOfLevel reads it.
         */
        int candidateLevel;
        int libraries;
        @Nullable BlockPos towerCenter;
        @Nullable Direction direction;
        /**
         * MIN_VALUE marks "not set"; beginParent sets it at depth 0 only for wings that have a
         * direction.
         */
        int startPlane = Integer.MIN_VALUE;
        int entryLevelY = Integer.MIN_VALUE;
        boolean terminalPlaced;
        boolean stairsPlaced;
        int depth;
        String parentName = "";
        Direction parentDirection = Direction.NORTH;
        String candidateName = "";
        @Nullable AABB candidateBounds;
        /**
         * Null when the candidate's jigsaw heights are unknown, which turns off the door-band
         * check.
         */
        @Nullable int[] candidateDoors;
        int placed;

        /**
         * Direction the branch grows in: the wing's own, the parent's recorded
         * path, away from the tower, or else the parent's opening.
         */
        Direction pathDirection() {
            // In order: the wing's fixed direction, then the parent's recorded path, then the
            // direction away from the tower, and at depth 0 or with no parent the opening's
            // direction.
            if (direction != null) {
                return direction;
            }
            if (depth != 0 && parentBox != null) {
                Direction known = paths.get(parentBox);
                if (known != null) {
                    return known;
                }
                return towerCenter != null ? awayFromTower(towerCenter, parentBox.getCenter()) : parentDirection;
            }
            return parentDirection;
        }

        /**
         * Records an accepted piece: its distance from the last vertical piece,
         * its level and its horizontal path.
         */
        void accept(BoundingBox box, Direction path) {
            // Example: below a vertical parent (0), a plain child gets 1 and its child gets 2,
            // where the value stays. A vertical piece resets the value to 0 and adds one to its
            // parent's verticalChildren.
            placed++;
            int parentDistance = parentBox == null ? STAIR_GAP : sinceStairs.getOrDefault(parentBox, STAIR_GAP);
            sinceStairs.put(box, isVertical(candidateName) ? 0 : Math.min(STAIR_GAP, parentDistance + 1));
            if (parentBox != null && isVertical(candidateName)) {
                verticalChildren.merge(parentBox, 1, Integer::sum);
            }
            levels.put(box, candidateLevel);
            if (path.getAxis().isHorizontal()) {
                paths.put(box, path);
            }
        }
        @Nullable
        BoundingBox parentBox;

        Session(Kind kind, ChunkPos startChunk, @Nullable String terminal, int maxDepth, int maxPieces,
                @Nullable BlockPos towerCenter, int baseLevel, int minBuildY) {
            this.kind = kind;
            this.baseLevel = baseLevel;
            this.minBuildY = minBuildY;
            this.terminal = terminal;
            this.maxDepth = maxDepth;
            this.maxPieces = maxPieces;
            this.towerCenter = towerCenter;
            // With start chunk x 10, minX is 2*16 = 32 and maxX is 18*16+15 = 303, a span of 17
            // chunks.
            this.reach = new BoundingBox(
                    SectionPos.sectionToBlockCoord(startChunk.x - REFERENCE_CHUNKS),
                    Integer.MIN_VALUE / 2,
                    SectionPos.sectionToBlockCoord(startChunk.z - REFERENCE_CHUNKS),
                    SectionPos.sectionToBlockCoord(startChunk.x + REFERENCE_CHUNKS) + 15,
                    Integer.MAX_VALUE / 2,
                    SectionPos.sectionToBlockCoord(startChunk.z + REFERENCE_CHUNKS) + 15);
        }

        /** Whether the parent piece sits at the entry level. */
        boolean parentOnEntryLevel() {
            // True when the parent's floor lies within 2 blocks of the start piece's floor.
            return parentBox != null && entryLevelY != Integer.MIN_VALUE
                    && Math.abs(parentBox.minY() - entryLevelY) <= LEVEL_TOLERANCE;
        }

        boolean descends() {
            return kind == Kind.MAIN || kind == Kind.STAIRS;
        }

        /**
         * A library is wanted under an entry-level parent of a descending session from depth 1 on;
         * a STAIRS session wants only one.
         */
        boolean stairsWanted() {
            return descends()
                    && parentOnEntryLevel()
                    && depth >= STAIRS_FROM_DEPTH
                    && (kind != Kind.STAIRS || !stairsPlaced);
        }

        /**
         * Example with maxDepth 4: the terminal is allowed at depths 1, 2 and 3, and only until
         * one is placed.
         */
        boolean terminalAllowed() {
            return terminal != null && !terminalPlaced && depth >= TERMINAL_FROM_DEPTH && depth < maxDepth;
        }
    }

    /**
     * Replaces any session already on this thread. The tower center stays null until beginParent
     * at depth 0 sets it to the start piece's center.
     */
    public static void beginMain(net.minecraft.world.level.ChunkPos startChunk, int maxDepth, int minBuildY) {
        SESSION.set(new Session(Kind.MAIN, startChunk, null, maxDepth, MAX_MAIN_PIECES, null, 0, minBuildY));
    }

    /**
     * Starts a wing session that grows in the given direction away from the
     * tower and keeps clear of the given obstacles.
     */
    public static void beginWing(net.minecraft.world.level.ChunkPos startChunk,
            List<BoundingBox> obstacles, Kind kind, @Nullable String terminal, int maxDepth,
            BlockPos towerCenter, Direction direction, int level, int minBuildY) {
        // Obstacles are added to the session's own list, and its maximum piece count is 27.
        Session session = new Session(kind, startChunk, terminal, maxDepth, MAX_WING_PIECES, towerCenter, level, minBuildY);
        session.direction = direction;
        session.foreign.addAll(obstacles);
        SESSION.set(session);
    }

    /**
     * Must run to clear the thread-local; without a session it returns NONE.
     */
    public static Outcome end() {
        Session session = SESSION.get();
        if (session == null) {
            return Outcome.NONE;
        }
        SESSION.remove();
        return new Outcome(session.placed, session.libraries, session.terminalPlaced);
    }
    
    /**
     * Forces the rotation that forcedRotationOr returns on this thread.
     */
    public static void forceRotation(Rotation rotation) {
        // Independent of any session; stays in force on this thread until clearForcedRotation.
        FORCED_ROTATION.set(rotation);
    }

    /** Clears the forced rotation for this thread. */
    public static void clearForcedRotation() {
        FORCED_ROTATION.remove();
    }

    public static Rotation forcedRotationOr(Rotation random) {
        Rotation forced = FORCED_ROTATION.get();
        return forced == null ? random : forced;
    }
    
    /**
     * Sets the parent piece whose openings are being filled. At depth 0 it also
     * fixes the entry level, the wing's start plane and the tower center.
     */
    public static void beginParent(PoolElementStructurePiece parent, int depth) {
        // The start plane is the start piece's face on the side opposite the wing direction: minX
        // for EAST, maxZ for NORTH. BACKWARD rejects any piece reaching past it.
        Session session = SESSION.get();
        if (session == null) {
            return;
        }
        session.depth = depth;
        session.parentName = parent.getElement().toString();
        session.parentBox = parent.getBoundingBox();
        if (depth == 0) {
            session.entryLevelY = session.parentBox.minY();
            if (session.kind != Kind.MAIN && session.direction != null) {
                int plane = switch (session.direction) {
                    case EAST -> session.parentBox.minX();
                    case WEST -> session.parentBox.maxX();
                    case SOUTH -> session.parentBox.minZ();
                    default -> session.parentBox.maxZ();
                };
                session.startPlane = plane;
            }
            if (session.towerCenter == null) {
                session.towerCenter = session.parentBox.getCenter();
            }
        }
    }

    /**
     * Direction of the parent's opening currently being filled.
     */
    public static void parentDirection(Direction direction) {
        Session session = SESSION.get();
        if (session != null) {
            session.parentDirection = direction;
        }
    }

    /**
     * Sets the element being tried and looks up its door heights.
     */
    public static void candidate(StructurePoolElement element, StructureTemplateManager templates) {
        // Must precede candidateBounds and rejectOrCollides for the same element, since both read
        // candidateName.
        Session session = SESSION.get();
        if (session != null) {
            session.candidateName = element.toString();
            session.candidateDoors = doorHeights(session.candidateName, templates);
        }
    }

    /**
     * rejectOrCollides applies no rules until bounds have been set.
     */
    public static void candidateBounds(AABB bounds) {
        Session session = SESSION.get();
        if (session != null) {
            session.candidateBounds = bounds;
        }
    }

    /**
     * Orders the candidates before they are tried.
     *
     * <p>Libraries are kept only while stairs are wanted and then go first or
     * among the rest; the terminal room is kept only while allowed and goes
     * first; off the entry-level path straight corridors and dead ends go last.
     */
    public static List<StructurePoolElement> reweight(List<StructurePoolElement> candidates) {
        // Example for a MAIN parent on the entry level at depth 1 with an odd seed: [straight,
        // library, room] stays in that order, because the library goes to rest. At depth 2 it
        // becomes [library, straight, room]. In a wing, libraries are dropped and [straight,
        // dead_end, room] becomes [room, straight, dead_end].
        Session session = SESSION.get();
        if (session == null) {
            return candidates;
        }
        List<StructurePoolElement> ordered = new ArrayList<>();
        List<StructurePoolElement> rest = new ArrayList<>();
        boolean due = session.stairsWanted();
        // At depth 1, the parity of a seed taken from the parent's minimum corner decides whether
        // libraries go first, so the choice is fixed for a given position.
        boolean unreachedStairs = due
                && (session.depth >= 2
                    || session.parentBox != null
                        && Mth.getSeed(session.parentBox.minX(), session.parentBox.minY(), session.parentBox.minZ()) % 2L == 0L);
        boolean forceTerminal = session.terminalAllowed();
        boolean lastResort = !session.descends() || !session.parentOnEntryLevel();
        List<StructurePoolElement> capsLast = new ArrayList<>();
        for (StructurePoolElement element : candidates) {
            String name = element.toString();
            if (name.contains(LIBRARY)) {
                if (due) {
                    (unreachedStairs ? ordered : rest).add(element);
                }
                continue;
            }
            if (session.terminal != null && name.contains(session.terminal)) {
                if (forceTerminal) {
                    ordered.add(element);
                }
                continue;
            }
            if (lastResort && (name.contains(STRAIGHT) || name.contains(DEAD_END))) {
                capsLast.add(element);
                continue;
            }
            rest.add(element);
        }
        ordered.addAll(rest);
        ordered.addAll(capsLast);
        return ordered;
    }

    /**
     * Returns true to veto; an incoming collision or a missing session passes straight through.
     * Accepted candidates are recorded with accept, so the order of the checks decides which rule
     * a piece meets first.
     */
    public static boolean rejectOrCollides(boolean collides) {
        Session session = SESSION.get();
        if (session == null || session.candidateBounds == null || collides) {
            return collides;
        }
        String name = session.candidateName;
        AABB bounds = session.candidateBounds;
        // Each corner of the candidate's bounds is floored to get block coordinates.
        BoundingBox box = new BoundingBox(Mth.floor(bounds.minX), Mth.floor(bounds.minY), Mth.floor(bounds.minZ),
                Mth.floor(bounds.maxX), Mth.floor(bounds.maxY), Mth.floor(bounds.maxZ));
        Direction path = session.pathDirection();
        // Refuses a library's child that carries on along the library's own path at or below the
        // library floor plus 2 blocks.
        if (session.parentBox != null && session.parentName.contains(LIBRARY)
                && session.parentDirection.getAxis().isHorizontal() && box.minY() <= session.parentBox.minY() + LEVEL_TOLERANCE
                && session.parentDirection == path) {
            return reject(Reason.RESERVED);
        }
        // End caps are always allowed.
        if (CryptExits.isCapName(name)) {
            // End caps also skip the reach and obstacle checks and are neither counted nor
            // recorded.
            return false;
        }
        if (box.minX() < session.reach.minX() || box.maxX() > session.reach.maxX()
                || box.minZ() < session.reach.minZ() || box.maxZ() > session.reach.maxZ()) {
            return reject(Reason.REACH);
        }
        for (BoundingBox obstacle : session.foreign) {
            if (obstacle.intersects(box)) {
                return reject(Reason.FOREIGN);
            }
        }
        // Entrances count toward placed but are not recorded, so their children read level 0 and
        // the default stair gap.
        if (name.contains("crypt/entrance")) {
            session.placed++;
            return false;
        }
        boolean stairwell = name.contains(LIBRARY);
        boolean terminal = session.terminal != null && name.contains(session.terminal);
        // Terminal rooms are exempt from the sector and start-plane checks.
        if (session.towerCenter != null && session.parentBox != null && !terminal) {
            if (path.getAxis().isHorizontal() && !inSector(session.towerCenter, box.getCenter(), path)) {
                return reject(Reason.SECTOR);
            }
            if (session.direction != null && session.startPlane != Integer.MIN_VALUE && session.depth > 0
                    && behindStart(box, session.direction, session.startPlane)) {
                return reject(Reason.BACKWARD);
            }
        }
        int parentLevel = session.parentBox == null ? 0
                : session.levels.getOrDefault(session.parentBox, 0);
        // Example: for a library spanning y 40 to 60, a child with minY 10 lies below the midpoint
        // 50 and gets the library's level plus 1.
        boolean descending = session.parentBox != null && session.parentName.contains(LIBRARY)
                && box.minY() < (session.parentBox.minY() + session.parentBox.maxY()) / 2;
        session.candidateLevel = parentLevel + (descending ? 1 : 0);
        // Libraries skip the door-band check, but the 5-block floor margin applies to them as
        // well.
        if (box.minY() < session.minBuildY + FLOOR_MARGIN
                || !stairwell && outOfLevel(session, box)) {
            return reject(Reason.HEIGHT);
        }
        boolean vertical = isVertical(name);
        // Rejected when the parent is fewer than two pieces past a vertical piece or already has a
        // vertical child.
        if (vertical && session.parentBox != null && (session.sinceStairs.getOrDefault(session.parentBox, STAIR_GAP) < STAIR_GAP
                || session.verticalChildren.getOrDefault(session.parentBox, 0) > 0)) {
            return reject(Reason.STAIRS_CLOSE);
        }
        /*
         * Libraries carry the descent: they attach only to entry-level parents
         * of descending sessions and reserve the plane beyond them.
         */
        if (stairwell) {
            if (!session.descends() || !session.parentOnEntryLevel()) {
                return reject(Reason.LEVEL);
            }
            if (session.depth < STAIRS_FROM_DEPTH) {
                return reject(Reason.STAIRS_EARLY);
            }
            if (session.kind == Kind.STAIRS && session.stairsPlaced) {
                return reject(Reason.STAIRS_TWICE);
            }
            // MAIN takes at most two libraries; the third gets LIMIT.
            if (session.kind == Kind.MAIN && session.libraries >= MAIN_LIBRARIES) {
                return reject(Reason.LIMIT);
            }
            session.stairsPlaced = true;
            session.libraries++;
            session.accept(box, path);
            // The reserved plane is the library's far face along its path; for a vertical path it
            // uses the direction away from the tower instead.
            if (session.towerCenter != null) {
                Direction away = path.getAxis().isHorizontal() ? path
                        : awayFromTower(session.towerCenter, box.getCenter());
                int plane = switch (away) {
                    case EAST -> box.maxX();
                    case WEST -> box.minX();
                    case SOUTH -> box.maxZ();
                    default -> box.minZ();
                };
                session.reserved.add(new Reserved(away, plane, box.minY()));
            }
            return false;
        }
        // Libraries return above, so only non-library pieces are tested against reserved planes.
        for (Reserved open : session.reserved) {
            if (open.crossedBy(box)) {
                return reject(Reason.BEYOND);
            }
        }
        boolean deadEnd = name.contains(DEAD_END);
        boolean mainComplete = session.kind == Kind.MAIN && session.libraries >= MAIN_LIBRARIES;
        // Corridors accepted here skip the depth, piece-count and room-limit checks. Once MAIN has
        // two libraries, dead ends fall through to the later rules instead.
        if (session.descends() && session.parentOnEntryLevel() && (!mainComplete || !deadEnd)) {
            // Only plain corridors lead on from the entry level towards a library.
            if (isPlainCorridor(name) && session.depth < STAIRS_FORCED_DEPTH) {
                session.accept(box, path);
                return false;
            }
            return reject(Reason.ENTRY_PATH);
        }
        // Dead ends bypass the depth and piece-count limits.
        if (terminal) {
            if (!session.terminalAllowed()) {
                return reject(Reason.TERMINAL);
            }
        } else if (!deadEnd) {
            if (session.depth >= session.maxDepth) {
                return reject(Reason.UNFINISHABLE);
            }
            if (session.placed >= session.maxPieces) {
                return reject(Reason.FULL);
            }
        }
        if (deadEnd && session.depth < DEAD_END_FROM_DEPTH) {
            return reject(Reason.EARLY_DEAD_END);
        }
        // Each matching key's count rises as soon as it is checked, and a name matching several
        // keys is counted under each of them.
        for (Map.Entry<String, Integer> limit : ROOM_LIMITS.entrySet()) {
            if (name.contains(limit.getKey())) {
                int seen = session.placedRooms.getOrDefault(limit.getKey(), 0);
                if (seen >= limit.getValue()) {
                    return reject(Reason.LIMIT);
                }
                session.placedRooms.put(limit.getKey(), seen + 1);
            }
        }
        // Outside the entry path, two straight corridors may not follow one another.
        if (name.contains(STRAIGHT) && session.parentName.contains(STRAIGHT)) {
            return reject(Reason.STRAIGHT);
        }
        if (terminal) {
            session.terminalPlaced = true;
        }
        session.accept(box, path);
        return false;
    }

    /**
     * Ties go to the X axis: dx 5 with dz -5 gives EAST, and the tower's own center also gives
     * EAST.
     */
    private static Direction awayFromTower(BlockPos tower, BlockPos center) {
        int dx = center.getX() - tower.getX();
        int dz = center.getZ() - tower.getZ();
        return Math.abs(dx) >= Math.abs(dz)
                ? dx >= 0 ? Direction.EAST : Direction.WEST
                : dz >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /**
     * With the tower at the origin facing EAST, point (10, 25) has along 10 and across 25, and 25
     * ≤ 30 passes. Point (10, 31) fails, and any point with along below 1 fails.
     */
    private static boolean inSector(BlockPos tower, BlockPos point, Direction direction) {
        int dx = point.getX() - tower.getX();
        int dz = point.getZ() - tower.getZ();
        int along = dx * direction.getStepX() + dz * direction.getStepZ();
        int across = direction.getAxis() == Direction.Axis.X ? Math.abs(dz) : Math.abs(dx);
        return along >= 1 && across <= along + SECTOR_SLACK;
    }

    /** Whether the box reaches back past the wing's start plane. */
    private static boolean behindStart(BoundingBox box, Direction direction, int startPlane) {
        // Example for EAST with start plane 100: a box whose minX is 99 reaches behind the plane.
        return switch (direction) {
            case EAST -> box.minX() < startPlane;
            case WEST -> box.maxX() > startPlane;
            case SOUTH -> box.minZ() < startPlane;
            default -> box.maxZ() > startPlane;
        };
    }

    private static boolean isPlainCorridor(String name) {
        return name.contains(STRAIGHT) || name.contains(CORNER);
    }
    
    private static boolean reject(Reason reason) {
        return true;
    }
}
