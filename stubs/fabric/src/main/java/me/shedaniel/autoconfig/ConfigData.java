// Stand-in for Cloth Config's ConfigData: the type a config class implements to be registered with AutoConfig.
package me.shedaniel.autoconfig;

public interface ConfigData {
}
