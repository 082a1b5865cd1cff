package io.github.zallenex.hexlove.config

import me.shedaniel.autoconfig.AutoConfig
import me.shedaniel.autoconfig.ConfigData
import me.shedaniel.autoconfig.annotation.Config
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer

/** The player's own display settings, read from `config/hexlove-client.json`. */
object HexloveClientConfig {
    /** Registers the config file and loads it. */
    fun init() {
        AutoConfig.register(GlobalConfig::class.java) { definition, type -> GsonConfigSerializer(definition, type) }
    }

    /** The settings in force. */
    fun getConfig(): GlobalConfig = AutoConfig.getConfigHolder(GlobalConfig::class.java).config

    /** What the HUD draws and whether the camera is nudged toward a beloved. */
    @Config(name = "hexlove-client")
    class GlobalConfig : ConfigData {
        var loveOverlay = true
        var jealousyOverlay = true
        var smoothCameraNudge = true
    }
}
