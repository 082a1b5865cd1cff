package io.github.zallenex.hexlove.config

import me.shedaniel.autoconfig.AutoConfig
import me.shedaniel.autoconfig.ConfigData
import me.shedaniel.autoconfig.annotation.Config
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer

import net.minecraft.class_2540

/**
 * The server's gameplay settings, read from `config/hexlove-server.json`. A client takes the
 * server's values from [io.github.zallenex.hexlove.networking.msg.MsgSyncConfigS2C] on joining.
 */
object HexloveServerConfig {
    /** The settings in force: the file's on a server, the server's on a connected client. */
    var config: ServerConfig = ServerConfig()
        private set

    /** Registers the config file and loads it. */
    fun init() {
        AutoConfig.register(ServerConfig::class.java) { definition, type -> GsonConfigSerializer(definition, type) }
        config = AutoConfig.getConfigHolder(ServerConfig::class.java).config
    }

    /** Takes the settings the server sent. */
    fun onSyncConfig(serverConfig: ServerConfig) {
        config = serverConfig
    }

    /** The whole settings file, one section per system. */
    @Config(name = "hexlove-server")
    class ServerConfig : ConfigData {
        var love = Love()
        var jealousy = Jealousy()
        var heartbreak = Heartbreak()
        var phantomIdeal = PhantomIdeal()
        var siren = Siren()
        var breeding = Breeding()
        var toggles = Toggles()
        var nature = Nature()
        var loveFlares = LoveFlares()
        var charm = Charm()

        /** Writes every setting, section by section, in the order [decode] reads them. */
        fun encode(buf: class_2540) {
            with(love) {
                buf.writeDouble(combatLeashDistance); buf.writeInt(grudgeMemoryTicks); buf.writeDouble(followDistance)
                buf.writeDouble(followSpeed); buf.writeDouble(sprintSpeed); buf.writeDouble(sprintDistance)
                buf.writeDouble(pullDistance)
            }
            with(jealousy) {
                buf.writeDouble(guardRadius); buf.writeDouble(passiveDamage); buf.writeDouble(chaseSpeed)
                buf.writeLong(maxDurationTicks)
            }
            buf.writeLong(heartbreak.maxDurationTicks)
            buf.writeLong(phantomIdeal.maxDurationTicks); buf.writeDouble(phantomIdeal.lureSpeed)
            buf.writeBoolean(siren.lockPlayerView)
            with(breeding) {
                buf.writeInt(courtshipTimeoutTicks); buf.writeDouble(courtshipContactDistance)
                buf.writeInt(courtshipContactTicks); buf.writeDouble(courtshipSpeed); buf.writeInt(breedCooldownTicks)
                buf.writeDouble(chimeraChance); buf.writeDouble(chimeraMaxSize); buf.writeDouble(chimeraMaxHealth)
                buf.writeDouble(chimeraSizeNoise); buf.writeDouble(chimeraHealthNoise)
            }
            with(toggles) {
                buf.writeBoolean(allowLoveFlares); buf.writeBoolean(allowPhantomIdeal); buf.writeBoolean(charmPlayers)
                buf.writeBoolean(allowChimera); buf.writeBoolean(allowZombieBreeding)
                buf.writeBoolean(allowZombieVillagerBreeding)
            }
            buf.writeInt(nature.serenityDurationTicks); buf.writeInt(nature.ferocityDurationTicks)
            with(loveFlares) {
                buf.writeInt(maxConcurrentShows); buf.writeBoolean(viewerEffects); buf.writeDouble(viewerRadius)
            }
            with(charm) {
                buf.writeDouble(minPower); buf.writeDouble(maxHealth); buf.writeDouble(playerResistance)
                buf.writeDouble(resistancePerHealth); buf.writeDouble(permanenceThreshold)
                buf.writeLong(maxPlayerDurationTicks); buf.writeLong(maxDurationTicks); buf.writeDouble(durationMultiplierTicks)
            }
        }

        /** Fills this config from [buf] in [encode]'s order and returns it. */
        fun decode(buf: class_2540): ServerConfig {
            with(love) {
                combatLeashDistance = buf.readDouble(); grudgeMemoryTicks = buf.readInt(); followDistance = buf.readDouble()
                followSpeed = buf.readDouble(); sprintSpeed = buf.readDouble(); sprintDistance = buf.readDouble()
                pullDistance = buf.readDouble()
            }
            with(jealousy) {
                guardRadius = buf.readDouble(); passiveDamage = buf.readDouble(); chaseSpeed = buf.readDouble()
                maxDurationTicks = buf.readLong()
            }
            heartbreak.maxDurationTicks = buf.readLong()
            phantomIdeal.maxDurationTicks = buf.readLong(); phantomIdeal.lureSpeed = buf.readDouble()
            siren.lockPlayerView = buf.readBoolean()
            with(breeding) {
                courtshipTimeoutTicks = buf.readInt(); courtshipContactDistance = buf.readDouble()
                courtshipContactTicks = buf.readInt(); courtshipSpeed = buf.readDouble(); breedCooldownTicks = buf.readInt()
                chimeraChance = buf.readDouble(); chimeraMaxSize = buf.readDouble(); chimeraMaxHealth = buf.readDouble()
                chimeraSizeNoise = buf.readDouble(); chimeraHealthNoise = buf.readDouble()
            }
            with(toggles) {
                allowLoveFlares = buf.readBoolean(); allowPhantomIdeal = buf.readBoolean(); charmPlayers = buf.readBoolean()
                allowChimera = buf.readBoolean(); allowZombieBreeding = buf.readBoolean()
                allowZombieVillagerBreeding = buf.readBoolean()
            }
            nature.serenityDurationTicks = buf.readInt(); nature.ferocityDurationTicks = buf.readInt()
            with(loveFlares) {
                maxConcurrentShows = buf.readInt(); viewerEffects = buf.readBoolean(); viewerRadius = buf.readDouble()
            }
            with(charm) {
                minPower = buf.readDouble(); maxHealth = buf.readDouble(); playerResistance = buf.readDouble()
                resistancePerHealth = buf.readDouble(); permanenceThreshold = buf.readDouble()
                maxPlayerDurationTicks = buf.readLong(); maxDurationTicks = buf.readLong(); durationMultiplierTicks = buf.readDouble()
            }
            return this
        }
    }

    /** How a loving mob follows and defends the one it loves; distances in blocks. */
    class Love {
        var combatLeashDistance = 16.0
        var grudgeMemoryTicks = 200
        var followDistance = 10.0
        var followSpeed = 1.0
        var sprintSpeed = 1.4
        var sprintDistance = 20.0
        var pullDistance = 12.0
    }

    /** A jealous mob's guard radius, strike and chase. */
    class Jealousy {
        var guardRadius = 8.0
        var passiveDamage = 2.0
        var chaseSpeed = 1.3
        var maxDurationTicks = 6000L
    }

    /** Longest heartbreak a spell may cast. */
    class Heartbreak {
        var maxDurationTicks = 6000L
    }

    /** Longest Phantom Ideal and the speed mobs walk to it. */
    class PhantomIdeal {
        var maxDurationTicks = 1200L
        var lureSpeed = 1.0
    }

    /** Whether a Siren turns the player's view toward it. */
    class Siren {
        var lockPlayerView = true
    }

    /** Courtship timing and the chimera odds and limits. */
    class Breeding {
        var courtshipTimeoutTicks = 1200
        var courtshipContactDistance = 2.0
        var courtshipContactTicks = 60
        var courtshipSpeed = 1.1
        var breedCooldownTicks = 6000
        var chimeraChance = 0.1
        var chimeraMaxSize = 2.0
        var chimeraMaxHealth = 60.0
        var chimeraSizeNoise = 0.1
        var chimeraHealthNoise = 0.1
    }

    /** Switches for whole features. */
    class Toggles {
        var allowLoveFlares = true
        var allowPhantomIdeal = true
        var charmPlayers = true
        var allowChimera = true
        var allowZombieBreeding = true
        var allowZombieVillagerBreeding = true
    }

    /** How long a nature stew's nature lasts. */
    class Nature {
        var serenityDurationTicks = 6000
        var ferocityDurationTicks = 6000
    }

    /** Love flare shows: how many at once and what their watchers get. */
    class LoveFlares {
        var maxConcurrentShows = 4
        var viewerEffects = true
        var viewerRadius = 8.0
    }

    /**
     * Cupid's Charm: the power it needs and the biggest creature it reaches, and the numbers of
     * [io.github.zallenex.hexlove.charm.CharmConfig] that turn power into a duration or a
     * permanent conversion.
     */
    class Charm {
        var minPower = 1.0
        var maxHealth = 100.0
        var playerResistance = 20.0
        var resistancePerHealth = 1.0
        var permanenceThreshold = 4.0
        var maxPlayerDurationTicks = 1200L
        var maxDurationTicks = 24000L
        var durationMultiplierTicks = 200.0
    }
}
