/*
 * Replacement for the missing framework class com.nordano.commons.config.ConfigurationItem: the base
 * of the items a settings file holds (see XMLConfigurationProvider).
 */
package com.nordano.commons.config;

public abstract class ConfigurationItem {
}
