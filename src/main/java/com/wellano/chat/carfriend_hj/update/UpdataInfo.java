package com.wellano.chat.carfriend_hj.update;

import com.wellano.chat.carfriend_hj.util.DeviceUtils;

/**
 * The newest version on offer: name, version, description, the APK address (path), and whether
 * the update is forced ("forcedupdating" is "1" or "true").
 */
public class UpdataInfo {

	private String name;
	private String version;
	private String description;
	private String path;
	/**
	 * The raw text from the file; isForceUpdate reads it.
	 */
	private String forceUpdate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * The version as a number, converted the same way as the installed one.
	 */
	public float getVersionFloat() {
		return DeviceUtils.conversVersion(version);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isForceUpdate() {
		// Only "1" or any case of "true" forces the update; null, "0", "yes" or a padded " true"
		// do not.
		return "1".equals(forceUpdate) || "true".equalsIgnoreCase(forceUpdate);
	}

	public void setForceUpdate(String forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}
