/*
 * Holds the client's saved preferences (login flags, remembered username, volume levels, a small
 * map of hashed keys to ints, and several numeric options) and reads and writes them as a
 * versioned byte record. The Buffer constructor decodes a record. Each encoder writes the same
 * field sequence, starting with FORMAT_VERSION. The file helpers read a whole DataFile into that
 * constructor, and they write ChatMessage.preferences back through encodeFull. Integer fields are
 * stored multiplied by one constant and read back by multiplying with a partner constant, so each
 * setter, getter, decoder and encoder touching a field must use the matching pair. Most setters
 * call SettingsNotifier.notifyChanged after the store, and volume changes post VolumeChanged
 * events through ClientHolder.instance, which both constructors also do.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.runelite.api.Preferences;
import net.runelite.api.events.VolumeChanged;

/**
 * Implements Preferences over the same fields. The interface setters setSoundEffectVolume,
 * setAreaSoundEffectVolume and setRememberedUsername change only the field, with no notification
 * and no VolumeChanged event.
 */
public class ClientPreferences implements Preferences {

	static SettingsStore settingsStore;

	/**
	 * Initial capacity handed to Buffer by each encoder; the number of bytes actually saved comes
	 * from buffer.offset, not from this size.
	 */
	static final int BUFFER_SIZE = 419;

	int musicVolume;
	static final int DEFAULT_WIDTH = 320;
	static int instanceCount;
	boolean hideUsername;
	boolean soundEnabled;
	boolean effectsEnabled;
	/**
	 * Written as the first byte of each encoded record; the decoder accepts versions up to this
	 * value and reads only the fields a given version carries.
	 */
	static final int FORMAT_VERSION = 12;
	int soundEffectVolume;
	/**
	 * Kept as a plain double but saved as a whole percent: 0.8 is written as the byte 80 and read
	 * back as 80 / 100.0.
	 */
	double volumeScale;
	boolean autoLogin;
	int areaSoundEffectVolume;
	int masterVolume;
	String rememberedUsername;
	int volumeLevel;
	int timeout;
	int gain;
	boolean disabled;

	static Projection presetHolder;

	/**
	 * Maps hashKey results to int values. LinkedHashMap keeps insertion order, which the put
	 * methods use to evict the oldest entry and the encoders use as the saved order; re-putting an
	 * existing key keeps its original position.
	 */
	final Map settings = new LinkedHashMap<>();
	static int serial;
	int speed;
	public static final int DEFAULT_LENGTH = 16;

	/**
	 * Lowercases and hashes the key, so lookups ignore case. A missing key returns 0, exactly like
	 * a stored 0, so use hasSettingKey to tell them apart.
	 */
	int readSetting(String key) {
		int hash = this.hashKey(key, (byte) 8);
		if (!this.settings.containsKey(hash)) {
			return 0;
		}

		return (Integer) this.settings.get(hash);
	}

	/**
	 * Decodes a record in the layout the encoders write. A null buffer, a buffer with no array or
	 * an empty array, or a version byte above FORMAT_VERSION leaves the defaults assigned below.
	 * This path never calls resetLevel, so the default volumeLevel is what setVolumeLevel(1) would
	 * store.
	 */
	ClientPreferences(Buffer buffer) {
		this.hideUsername = false;
		this.effectsEnabled = false;
		this.volumeScale = 0.8D;
		// Defaults are assigned before any read so that an older, shorter record keeps them for
		// fields it lacks; each volume default is followed by its VolumeChanged post, so
		// ClientHolder.instance must exist before construction.
		this.musicVolume = -2099486577;
		this.postMusicChanged(-1);
		this.soundEffectVolume = 2108102369;
		this.postEffectsChanged(-1);
		this.areaSoundEffectVolume = 215832217;
		this.postAreaChanged(-1);
		this.masterVolume = -780312419;
		this.rememberedUsername = null;
		this.volumeLevel = -1568979641;
		this.timeout = -1445591587;
		this.gain = -1794911132;
		this.disabled = false;
		if (null != buffer && null != buffer.array && buffer.array.length != 0) {
			// readUnsignedByte yields 0..255, so only version bytes above FORMAT_VERSION reach the
			// else branch.
			int formatVersion = Buffer.readUnsignedByte(buffer, 1458974663);
			if (formatVersion >= 0 && formatVersion <= FORMAT_VERSION) {
				// The second byte is the auto-login flag; only the value 1 sets it, and any other
				// value leaves it false.
				if (Buffer.readUnsignedByte(buffer, 1458974663) == 1) {
					this.autoLogin = true;
				}

				if (formatVersion > 1) {
					this.soundEnabled = Buffer.readUnsignedByte(buffer, 1458974663) == 1;
				}

				// The gates follow the byte order the encoders write, not numeric order:
				// volumeLevel (version 4 on) comes before the settings block (version 3 on). So in
				// a version 3 record the settings count sits right after the sound flag.
				if (formatVersion > 3) {
					this.volumeLevel = Buffer.readUnsignedByte(buffer, 1458974663) * -1568979641;
				}

				if (formatVersion > 2) {
					// The count is a single unsigned byte, so up to 255 pairs load here; the
					// ten-entry limit of the put methods is not applied on load. Each pair is the
					// key hash, then the value, both read with readInt.
					int settingsSize = Buffer.readUnsignedByte(buffer, 1458974663);

					for (int i = 0; i < settingsSize; ++i) {
						int key = buffer.readInt(-434997808);
						int value = buffer.readInt(-1250108630);
						this.settings.put(key, value);
					}
				}

				if (formatVersion > 4) {
					this.rememberedUsername = buffer.readString(-1939992064);
				}

				if (formatVersion > 5) {
					this.hideUsername = buffer.readBoolean(1679647684);
				}

				// From version 7 on, four bytes follow: scale percent, music, effects and area
				// volume. Each volume is posted as a VolumeChanged event right after it is stored.
				// Example: a scale byte of 80 gives volumeScale 0.8.
				if (formatVersion > 6) {
					this.volumeScale = Buffer.readUnsignedByte(buffer, 1458974663) / 100.0D;
					this.musicVolume = Buffer.readUnsignedByte(buffer, 1458974663) * -185624591;
					this.postMusicChanged(-1);
					this.soundEffectVolume = Buffer.readUnsignedByte(buffer, 1458974663) * -51038049;
					this.postEffectsChanged(-1);
					this.areaSoundEffectVolume = Buffer.readUnsignedByte(buffer, 1458974663) * -877585177;
					this.postAreaChanged(-1);
				}

				if (formatVersion > 7) {
					this.masterVolume = Buffer.readUnsignedByte(buffer, 1458974663) * 780312419;
				}

				if (formatVersion > 8) {
					this.effectsEnabled = Buffer.readUnsignedByte(buffer, 1458974663) == 1;
				}

				if (formatVersion > 9) {
					// speed is read as a full int rather than a byte, matching the writeInt in
					// each encoder.
					this.speed = buffer.readInt(-2099930845) * 54048705;
				}

				if (formatVersion > 10) {
					this.timeout = Buffer.readUnsignedByte(buffer, 1458974663) * -573219739;
				}

				if (formatVersion > 11) {
					this.disabled = Buffer.readUnsignedByte(buffer, 1458974663) == 1;
				}
			} else {
				// markSaved performs no work for a non-null instance, so a version that is too new
				// just keeps every default assigned above.
				markSaved(this, true, (byte) 32);
			}
		} else {
			markSaved(this, true, (byte) 24);
		}
	}

	void setMusicVolume(int volume) {
		// Stores the volume and notifies but posts no VolumeChanged event; setMusicVolumeAndPost
		// does both.
		this.musicVolume = -185624591 * volume;
		SettingsNotifier.notifyChanged(-486251660);
	}

	void setEffectsEnabled(boolean enabled, byte check) {
		try {
			// The check argument is not read. A RuntimeException from notifyChanged is rethrown
			// wrapped by ErrorHandler.wrap with the short tag, the same pattern the other try
			// blocks in this class use.
			this.effectsEnabled = enabled;
			SettingsNotifier.notifyChanged(377903249);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.as(" + ')');
		}
	}

	public double getVolumeScale() {
		return this.volumeScale;
	}

	/**
	 * Same lookup as readSetting: lowercase, hash, and 0 when the key is absent.
	 */
	int getSettingInt(String key) {
		int hash = this.hashKey(key, (byte) 39);
		if (!this.settings.containsKey(hash)) {
			return 0;
		}

		return (Integer) this.settings.get(hash);
	}

	boolean isHideUsername(byte check) {
		try {
			return this.hideUsername;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.aa(" + ')');
		}
	}

	/**
	 * pref must not be null. check is not used.
	 */
	public static void setMasterVolume(ClientPreferences pref, int newVolume, int check) {
		if (pref == null) {
			pref.setMasterVolumeC(newVolume, newVolume);
		}

		try {
			// Stores newVolume in the form getMasterVolume reads back, then notifies; this is the
			// same store as setMasterVolumeC and setMasterLevel.
			pref.masterVolume = newVolume * 780312419;
			SettingsNotifier.notifyChanged(1946362535);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.bl(" + ')');
		}
	}

	void setHideUsername(boolean hide, int check) {
		try {
			this.hideUsername = hide;
			SettingsNotifier.notifyChanged(-977209488);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.ai(" + ')');
		}
	}

	/**
	 * Static counterpart of setSoundFlag: writes soundEnabled on pref, then notifies.
	 */
	public static void setSoundEnabled(ClientPreferences pref, boolean enabled) {
		if (pref == null) {
			pref.getLevelPublic();
		}

		pref.soundEnabled = enabled;
		SettingsNotifier.notifyChanged(832478818);
	}

	void setVolumeLevel(int newVol) {
		// Uses the same multiplier as the decoder and setLevel, so getVolumeLevel returns newVol.
		this.volumeLevel = newVol * -1568979641;
		SettingsNotifier.notifyChanged(-1265280544);
	}

	/**
	 * Saves the full encoding of ChatMessage.preferences. A failure to open, encode or write is
	 * silently dropped.
	 */
	static void writeSettingsFile() {
		DataFile targetFile = null;

		try {
			// Opened with the write flag set. If open throws, targetFile stays null, which the
			// close step checks before use.
			targetFile = FileAccess.open("", Environment.current.name, true, (byte) 24);
			Buffer buffer = ChatMessage.preferences.encodeFull((byte) -109);
			// buffer.offset is held multiplied; multiplying by -288102741 gives the number of
			// bytes written so far, and that many are written from index 0.
			targetFile.write(buffer.array, 0, -288102741 * buffer.offset, (byte) 113);
		} catch (Exception e) {
		}

		try {
			if (null != targetFile) {
				// The close runs in its own try so it still happens when encoding or writing threw
				// after the open succeeded. Failures in either step are dropped, so the caller
				// cannot tell whether the save worked.
				targetFile.closeAfterWrite(true, -1190329742);
			}
		} catch (Exception e) {
		}

	}

	public double getScale() {
		return volumeScale;
	}

	@Override
	public void setAreaSoundEffectVolume(int volume) {
		// Interface setter: updates only the stored field, with no postAreaChanged and no
		// notifyChanged, unlike setAreaVolume.
		areaSoundEffectVolume = volume * -877585177;
	}

	static ClientPreferences readFromFile() {
		DataFile propertiesFile = null;
		// Starts from a default instance, which already posts three VolumeChanged events, and
		// replaces it only if the whole file is read and decoded. Any exception (missing file,
		// short read) returns these defaults.
		ClientPreferences properties = new ClientPreferences();

		try {
			propertiesFile = FileAccess.open("", Environment.current.name, false, (byte) 70);
			byte[] data = new byte[(int) DataFile.length(propertiesFile, 1852173621)];

			int count;
			// Loops until the array is full, because one read may return fewer bytes than asked. A
			// -1 before that means the file ended early, and the IOException drops back to the
			// defaults.
			for (int read = 0; read < data.length; read += count) {
				count = propertiesFile.read(data, read, data.length - read, (byte) 117);
				if (count == -1) {
					throw new IOException();
				}
			}

			properties = new ClientPreferences(new Buffer(data));
		} catch (Exception e) {
		}

		try {
			if (propertiesFile != null) {
				propertiesFile.close((byte) -65);
			}
		} catch (Exception e) {
		}

		return properties;
	}

	public void postMusicChanged(int check) {
		// Requires ClientHolder.instance to be set; the check argument is not used.
		ClientHolder.instance.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.MUSIC));
	}

	void setSpeed(int value, byte check) {
		try {
			this.speed = 54048705 * value;
			SettingsNotifier.notifyChanged(1995928356);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.aw(" + ')');
		}
	}

	/**
	 * Writes the sequence the Buffer constructor reads for version 12: version, autoLogin,
	 * soundEnabled, volumeLevel, settings count and pairs, username, hideUsername, scale percent,
	 * music, effects, area, master, effectsEnabled, speed as an int, timeout, disabled.
	 */
	static public Buffer encodeSettings(ClientPreferences pref) {
		if (pref == null) {
			pref.getTimeout();
		}

		Buffer buffer = new Buffer(BUFFER_SIZE, true);
		Buffer.writeByte(buffer, FORMAT_VERSION, -2116677025);
		Buffer.writeByte(buffer, pref.autoLogin ? 1 : 0, -1850383818);
		Buffer.writeByte(buffer, pref.soundEnabled ? 1 : 0, -47197768);
		Buffer.writeByte(buffer, pref.volumeLevel * -1140009865, 121086096);
		// The count and the pairs come from the same map in one pass, so they stay in step. The
		// count goes out as one byte, and the decoder reads it back as one unsigned byte.
		Buffer.writeByte(buffer, pref.settings.size(), -780692119);
		Iterator iter = pref.settings.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			buffer.writeInt((Integer) entry.getKey(), 369176363);
			buffer.writeInt((Integer) entry.getValue(), 369176363);
		}

		// A null username is written as the empty string.
		buffer.writeString(pref.rememberedUsername != null ? pref.rememberedUsername : "", 1130991228);
		buffer.writeBoolean(pref.hideUsername, -969576223);
		// The cast truncates toward zero: 0.8 gives 80, while a product landing just below a whole
		// number, such as 79.9999, gives 79.
		Buffer.writeByte(buffer, (int) (pref.volumeScale * 100.0D), -209785149);
		Buffer.writeByte(buffer, 1738963217 * pref.musicVolume, -1051505336);
		Buffer.writeByte(buffer, 1029038943 * pref.soundEffectVolume, -2080126190);
		Buffer.writeByte(buffer, 798504663 * pref.areaSoundEffectVolume, 138696028);
		Buffer.writeByte(buffer, pref.masterVolume * 1716247115, -1097716921);
		Buffer.writeByte(buffer, pref.effectsEnabled ? 1 : 0, -897496760);
		buffer.writeInt(pref.speed * -1288742847, 369176363);
		Buffer.writeByte(buffer, -1734347411 * pref.timeout, -92341900);
		Buffer.writeByte(buffer, pref.disabled ? 1 : 0, -990245330);
		return buffer;
	}

	/**
	 * Accepts any double and notifies; only the truncated percent survives a save and reload.
	 */
	void setVolumeScale(double scale) {
		try {
			this.volumeScale = scale;
			SettingsNotifier.notifyChanged(-994923212);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.al(" + ')');
		}
	}

	int getMusicVolume(byte check) {
		try {
			// Reads back with 1738963217, the partner of the -185624591 that the music setters and
			// the decoder use for storing.
			return 1738963217 * this.musicVolume;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.ay(" + ')');
		}
	}

	void setMusicVolumeAndPost(int volume, int check) {
		try {
			// Order is store, then post the MUSIC event, then notify, so event listeners already
			// see the new value.
			this.musicVolume = -185624591 * volume;
			this.postMusicChanged(-1);
			SettingsNotifier.notifyChanged(2123085821);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.at(" + ')');
		}
	}

	void setEffectVolumeAndPost(int volume, int check) {
		try {
			// Same store, post, notify order as setMusicVolumeAndPost, with the EFFECTS event.
			this.soundEffectVolume = volume * -51038049;
			this.postEffectsChanged(-1);
			SettingsNotifier.notifyChanged(-1503023604);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.ar(" + ')');
		}
	}

	static public String getRememberedUsernameStatic(ClientPreferences pref, byte check) {
		if (pref == null) {
			return pref.getRememberedUsernameB(check);
		} else {
			try {
				// May return null when no username has been decoded or set.
				return pref.rememberedUsername;
			} catch (RuntimeException e) {
				throw ErrorHandler.wrap(e, "cm.ag(" + ')');
			}
		}
	}

	int getAreaVolume(int check) {
		try {
			// Reads back with 798504663, the partner of the -877585177 used when storing the area
			// volume.
			return this.areaSoundEffectVolume * 798504663;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.ao(" + ')');
		}
	}

	void setAreaVolume(int newLevel, byte check) {
		try {
			// Store, post AREA, then notify, the same order as the music and effects setters.
			this.areaSoundEffectVolume = -877585177 * newLevel;
			this.postAreaChanged(-1);
			SettingsNotifier.notifyChanged(1488581149);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.av(" + ')');
		}
	}

	void setRememberedUsernameField(String username, int check) {
		try {
			// Accepts null, which the encoders later write as an empty string.
			this.rememberedUsername = username;
			SettingsNotifier.notifyChanged(199819507);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.an(" + ')');
		}
	}

	static public int readTableValue(IntTable table, int index) {
		// Masks the index with 31, so it wraps into 0..31: 33 reads slot 1 and -1 reads slot 31.
		// values needs at least 32 entries for every masked index to be in range.
		return table.values[index & 31];
	}

	public static void setEffectsFlag(ClientPreferences pref, boolean flag, int check) {
		if (pref == null) {
			pref.setDisabledB(flag, check);
		}

		try {
			// Writes soundEnabled, not effectsEnabled, and then notifies.
			pref.soundEnabled = flag;
			SettingsNotifier.notifyChanged(-257712713);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.af(" + ')');
		}
	}

	void setAutoLogin(boolean enabled, int check) {
		try {
			this.autoLogin = enabled;
			SettingsNotifier.notifyChanged(1816866669);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.ap(" + ')');
		}
	}

	void setLevel(int level, byte check) {
		try {
			// Same multiplier as setVolumeLevel, so the two setters are interchangeable.
			this.volumeLevel = -1568979641 * level;
			SettingsNotifier.notifyChanged(1747061445);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.ba(" + ')');
		}
	}

	boolean hasSetting(String key, int check) {
		try {
			int hash = this.hashKey(key, (byte) 114);
			// Tests presence only; use it to tell a stored 0 from a missing key.
			return this.settings.containsKey(hash);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.bg(" + ')');
		}
	}

	int getSettingValue(String key, byte pad) {
		try {
			int hash = this.hashKey(key, (byte) 64);
			// For a missing key, returns 0 when pad is below 8; pad of 8 or more throws
			// IllegalStateException, which the catch wraps through ErrorHandler.wrap.
			if (!this.settings.containsKey(hash)) {
				if (pad >= 8) {
					throw new IllegalStateException();
				}

				return 0;
			}

			return (Integer) this.settings.get(hash);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.bs(" + ')');
		}
	}

	int hashKey(String key, byte check) {
		try {
			// toLowerCase uses the default locale, so keys that differ only in case share one
			// entry. A null key throws NullPointerException, which is rewrapped below; the byte
			// argument is not read.
			return StringHashing.hash(key.toLowerCase(), 637792926);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.bf(" + ')');
		}
	}

	void setFadeTime(int value, int check) {
		try {
			// The timeout is stored before TimeoutUpdater.refresh so that the refresh sees the new
			// value, and notification comes last.
			this.timeout = value * -573219739;
			TimeoutUpdater.refresh(337742139);
			SettingsNotifier.notifyChanged(-1491727168);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.bk(" + ')');
		}
	}

	void setGain(int newGain, int check) {
		try {
			// gain is read back with 1293271809 by getGain and the getAreaPercent methods. No
			// encoder writes it, so it is not kept across a save and reload.
			this.gain = newGain * -361546495;
			SettingsNotifier.notifyChanged(1785599557);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.bp(" + ')');
		}
	}

	int getEffectVolume() {
		return 1029038943 * this.soundEffectVolume;
	}

	void setDisabled(boolean value, int check) {
		try {
			// Identical to setDisabledB, including the notify code and the error tag.
			this.disabled = value;
			SettingsNotifier.notifyChanged(-401100723);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.bc(" + ')');
		}
	}

	static ClientPreferences loadDefaultSettings() {
		DataFile settingsFile = null;
		// Same read path as readFromFile: open, fill the array, decode. Any failure returns this
		// default instance.
		ClientPreferences settings = new ClientPreferences();

		try {
			settingsFile = FileAccess.open("", Environment.current.name, false, (byte) 61);
			byte[] settingsBuffer = new byte[(int) DataFile.length(settingsFile, 1620909827)];

			int count;
			for (int read = 0; read < settingsBuffer.length; read += count) {
				count = settingsFile.read(settingsBuffer, read, settingsBuffer.length - read, (byte) 109);
				if (count == -1) {
					throw new IOException();
				}
			}

			settings = new ClientPreferences(new Buffer(settingsBuffer));
		} catch (Exception e) {
		}

		try {
			if (settingsFile != null) {
				settingsFile.close((byte) -73);
			}
		} catch (Exception e) {
		}

		return settings;
	}

	static void writeDefaultSettings() {
		DataFile saveFile = null;

		try {
			// Same steps as writeSettingsFile: encode ChatMessage.preferences through encodeFull,
			// write it, close it, and drop any failure.
			saveFile = FileAccess.open("", Environment.current.name, true, (byte) 3);
			Buffer buffer = ChatMessage.preferences.encodeFull((byte) -3);
			saveFile.write(buffer.array, 0, -288102741 * buffer.offset, (byte) 44);
		} catch (Exception e) {
		}

		try {
			if (null != saveFile) {
				saveFile.closeAfterWrite(true, -1190329742);
			}
		} catch (Exception e) {
		}

	}

	public static boolean isEffectsEnabledStatic(ClientPreferences pref, int check) {
		if (pref == null) {
			pref.isAutoLoginFlagB(check);
		}

		try {
			// Returns effectsEnabled; the check argument is not read.
			return pref.effectsEnabled;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.am(" + ')');
		}
	}

	String getRememberedName() {
		return this.rememberedUsername;
	}

	/**
	 * No-op; the flag is ignored.
	 */
	void reserveFlagA(boolean flag) {
	}

	void reserveFlagB(boolean flag) {
	}

	public static void putSetting(ClientPreferences pref, String key, int setting, int check) {
		if (pref == null) {
			pref.putSettingOverflow(key, setting, setting);
		}

		try {
			int hash = pref.hashKey(key, (byte) 81);
			// Once the map holds ten or more entries, check must equal 1684471170 or this throws
			// IllegalStateException, even when the key already exists. Below ten entries, check is
			// not read.
			if (pref.settings.size() >= 10) {
				if (check != 1684471170) {
					throw new IllegalStateException();
				}

				if (!pref.settings.containsKey(hash)) {
					if (check != 1684471170) {
						throw new IllegalStateException();
					}

					// For a new key at capacity, removes the first entry in iteration order (the
					// oldest inserted), so the size stays at ten. Example: with keys A..J present,
					// putting K drops A, while putting C just replaces C's value.
					Iterator it = pref.settings.entrySet().iterator();
					it.next();
					it.remove();
				}
			}

			pref.settings.put(hash, setting);
			SettingsNotifier.notifyChanged(-748414219);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.bh(" + ')');
		}
	}

	@Override
	public void setSoundEffectVolume(int volume) {
		// Interface setter: stores without posting EFFECTS or notifying, unlike
		// setEffectVolumeAndPost.
		soundEffectVolume = volume * -51038049;
	}

	/**
	 * Builds the defaults without reading any data; the final resetLevel overwrites the
	 * volumeLevel assigned above with what setVolumeLevel(2) would store.
	 */
	ClientPreferences() {
		this.hideUsername = false;
		this.effectsEnabled = false;
		this.volumeScale = 0.8D;
		this.musicVolume = -2099486577;
		this.postMusicChanged(-1);
		this.soundEffectVolume = 2108102369;
		this.postEffectsChanged(-1);
		this.areaSoundEffectVolume = 215832217;
		this.postAreaChanged(-1);
		this.masterVolume = -780312419;
		this.rememberedUsername = null;
		this.volumeLevel = -1568979641;
		this.timeout = -1445591587;
		this.gain = -1794911132;
		this.disabled = false;
		markSaved(this, true, (byte) 101);
		this.resetLevel();
	}

	public boolean isEffectsOn() {
		return this.effectsEnabled;
	}

	/**
	 * Same layout and field order as encodeSettings, taken from this instance.
	 */
	Buffer encodeState() {
		Buffer buffer = new Buffer(BUFFER_SIZE, true);
		Buffer.writeByte(buffer, FORMAT_VERSION, -1092026227);
		Buffer.writeByte(buffer, this.autoLogin ? 1 : 0, 145436224);
		Buffer.writeByte(buffer, this.soundEnabled ? 1 : 0, -1962828172);
		Buffer.writeByte(buffer, this.volumeLevel * -1140009865, -2014184874);
		Buffer.writeByte(buffer, this.settings.size(), -1128397011);
		Iterator it = this.settings.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			buffer.writeInt((Integer) entry.getKey(), 369176363);
			buffer.writeInt((Integer) entry.getValue(), 369176363);
		}

		buffer.writeString(this.rememberedUsername != null ? this.rememberedUsername : "", 1784491085);
		buffer.writeBoolean(this.hideUsername, 232670933);
		Buffer.writeByte(buffer, (int) (this.volumeScale * 100.0D), -1275926362);
		Buffer.writeByte(buffer, 1738963217 * this.musicVolume, -1889224053);
		Buffer.writeByte(buffer, 1029038943 * this.soundEffectVolume, -1387794581);
		Buffer.writeByte(buffer, 798504663 * this.areaSoundEffectVolume, -1433871433);
		Buffer.writeByte(buffer, this.masterVolume * 1716247115, 121614049);
		Buffer.writeByte(buffer, this.effectsEnabled ? 1 : 0, -951336184);
		buffer.writeInt(this.speed * -1288742847, 369176363);
		Buffer.writeByte(buffer, -1734347411 * this.timeout, -1232497765);
		Buffer.writeByte(buffer, this.disabled ? 1 : 0, -1598991918);
		return buffer;
	}

	@Override
	public int getSoundEffectVolume() {
		return this.soundEffectVolume * 1029038943;
	}

	public static float getAreaPercent(ClientPreferences pref, int check) {
		if (pref == null) {
			pref.getAreaPercent4(check);
		}

		try {
			// The multiplication happens in int before the float division, so a read-back gain of
			// 75 gives 0.75.
			return 1293271809 * pref.gain / 100.0F;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.bo(" + ')');
		}
	}

	/**
	 * Same layout as encodeSettings; a buffer from any of these encoders can be passed back to the
	 * Buffer constructor.
	 */
	Buffer encodeStateTwo() {
		Buffer buffer = new Buffer(BUFFER_SIZE, true);
		Buffer.writeByte(buffer, FORMAT_VERSION, -950479199);
		Buffer.writeByte(buffer, this.autoLogin ? 1 : 0, -389232927);
		Buffer.writeByte(buffer, this.soundEnabled ? 1 : 0, -119483682);
		Buffer.writeByte(buffer, this.volumeLevel * -1140009865, -1599666852);
		Buffer.writeByte(buffer, this.settings.size(), -1702649891);
		Iterator it = this.settings.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			buffer.writeInt((Integer) entry.getKey(), 369176363);
			buffer.writeInt((Integer) entry.getValue(), 369176363);
		}

		buffer.writeString(this.rememberedUsername != null ? this.rememberedUsername : "", 919861618);
		buffer.writeBoolean(this.hideUsername, 844924298);
		Buffer.writeByte(buffer, (int) (this.volumeScale * 100.0D), -372509956);
		Buffer.writeByte(buffer, 1738963217 * this.musicVolume, -1158612920);
		Buffer.writeByte(buffer, 1029038943 * this.soundEffectVolume, -771277267);
		Buffer.writeByte(buffer, 798504663 * this.areaSoundEffectVolume, -176226088);
		Buffer.writeByte(buffer, this.masterVolume * 1716247115, -156919771);
		Buffer.writeByte(buffer, this.effectsEnabled ? 1 : 0, -86566451);
		buffer.writeInt(this.speed * -1288742847, 369176363);
		Buffer.writeByte(buffer, -1734347411 * this.timeout, -1203570876);
		Buffer.writeByte(buffer, this.disabled ? 1 : 0, -239242929);
		return buffer;
	}

	public static void setPair(IntPair pair, int first, int second) {
		if (pair == null) {
			pair.set(first, first);
		} else {
			// Stores first and second in IntPair's multiplied form, each with its own constant.
			pair.first = 181306571 * first;
			pair.second = second * -1193261087;
		}
	}

	/**
	 * Same layout as encodeSettings, taken from this instance.
	 */
	Buffer encodeStateThree() {
		Buffer buffer = new Buffer(BUFFER_SIZE, true);
		Buffer.writeByte(buffer, FORMAT_VERSION, -270911578);
		Buffer.writeByte(buffer, this.autoLogin ? 1 : 0, -831312494);
		Buffer.writeByte(buffer, this.soundEnabled ? 1 : 0, -95664854);
		Buffer.writeByte(buffer, this.volumeLevel * -1140009865, -1723073959);
		Buffer.writeByte(buffer, this.settings.size(), -1429700834);
		Iterator it = this.settings.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			buffer.writeInt((Integer) entry.getKey(), 369176363);
			buffer.writeInt((Integer) entry.getValue(), 369176363);
		}

		buffer.writeString(this.rememberedUsername != null ? this.rememberedUsername : "", -957948305);
		buffer.writeBoolean(this.hideUsername, -623686554);
		Buffer.writeByte(buffer, (int) (this.volumeScale * 100.0D), -1020303561);
		Buffer.writeByte(buffer, 1738963217 * this.musicVolume, -168312404);
		Buffer.writeByte(buffer, 1029038943 * this.soundEffectVolume, -1505308461);
		Buffer.writeByte(buffer, 798504663 * this.areaSoundEffectVolume, -769160121);
		Buffer.writeByte(buffer, this.masterVolume * 1716247115, -1609253974);
		Buffer.writeByte(buffer, this.effectsEnabled ? 1 : 0, -136335236);
		buffer.writeInt(this.speed * -1288742847, 369176363);
		Buffer.writeByte(buffer, -1734347411 * this.timeout, -1470681777);
		Buffer.writeByte(buffer, this.disabled ? 1 : 0, -143434382);
		return buffer;
	}

	int getSpeed() {
		// Reads back with -1288742847, the partner of the 54048705 used by the speed setters and
		// the decoder.
		return -1288742847 * this.speed;
	}

	@Override
	public String getRememberedUsername() {
		return rememberedUsername;
	}

	boolean isAutoLoginActive() {
		return this.autoLogin;
	}

	public static void assignQuality(Component component) {
		// Picks HIGH when Registry.instance holds the component's id and LOW otherwise, replacing
		// any quality already set.
		component.quality = Registry.instance.contains(component.id, -30811009) ? QualityLevel.HIGH : QualityLevel.LOW;
	}

	boolean isAutoLoginFlag() {
		return this.autoLogin;
	}

	void storeSoundEnabled(boolean enabled) {
		this.soundEnabled = enabled;
		SettingsNotifier.notifyChanged(1975834052);
	}

	public static void applySoundEnabled(ClientPreferences pref, boolean enabled) {
		if (pref == null) {
			pref.reserveFlagD(enabled);
		} else {
			// Only this branch stores and notifies; it is the same effect as setSoundFlag.
			pref.soundEnabled = enabled;
			SettingsNotifier.notifyChanged(1555903081);
		}
	}

	void storeAutoLogin(boolean enabled) {
		this.autoLogin = enabled;
		SettingsNotifier.notifyChanged(-1081219768);
	}

	void applyAutoLogin(boolean enabled) {
		this.autoLogin = enabled;
		SettingsNotifier.notifyChanged(-689197657);
	}

	boolean readHideUsername() {
		return this.hideUsername;
	}

	public static boolean isDisabledStatic(ClientPreferences pref, int check) {
		if (pref == null) {
			return pref.isHideFlagB(check);
		} else {
			try {
				// Returns disabled, which only records of version 12 or later set on load.
				return pref.disabled;
			} catch (RuntimeException e) {
				throw ErrorHandler.wrap(e, "cm.bq(" + ')');
			}
		}
	}

	public static int getLevelValue(ClientPreferences pref, int check) {
		if (pref == null) {
			pref.getGain(check);
		}

		try {
			// Gives back the level passed to setVolumeLevel or setLevel.
			return -1140009865 * pref.volumeLevel;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.be(" + ')');
		}
	}

	boolean isHideCheck() {
		return this.hideUsername;
	}

	void setAutoLoginFlag(boolean enabled) {
		this.autoLogin = enabled;
		SettingsNotifier.notifyChanged(-1375427471);
	}

	void setHideFlag(boolean hide) {
		this.hideUsername = hide;
		SettingsNotifier.notifyChanged(1430128453);
	}

	boolean isDisabledCheck() {
		return this.disabled;
	}

	boolean isHideCheck2() {
		return this.hideUsername;
	}

	void setSoundFlag(boolean enabled) {
		this.soundEnabled = enabled;
		SettingsNotifier.notifyChanged(1250729340);
	}

	void toggleEffects() {
		// Flips the flag through setEffectsEnabled, so the change is also notified.
		this.setEffectsEnabled(!this.effectsEnabled, (byte) 22);
	}

	public static int getEffectVolumeStatic(ClientPreferences pref, int check) {
		if (pref == null) {
			pref.getEffectVolumeB(check);
		}

		try {
			return 1029038943 * pref.soundEffectVolume;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.ak(" + ')');
		}
	}

	/**
	 * Writes the same layout as the other encoders. A check of 96 makes it throw
	 * IllegalStateException, wrapped by ErrorHandler, as soon as it reaches a true flag or a
	 * non-null username. The callers in this class pass -109, -3 and 16.
	 */
	Buffer encodeFull(byte check) {
		try {
			Buffer buffer = new Buffer(BUFFER_SIZE, true);
			Buffer.writeByte(buffer, FORMAT_VERSION, -8718739);
			int autoLoginFlag;
			if (this.autoLogin) {
				if (check == 96) {
					throw new IllegalStateException();
				}

				autoLoginFlag = 1;
			} else {
				autoLoginFlag = 0;
			}

			Buffer.writeByte(buffer, autoLoginFlag, -1464163434);
			int soundFlag;
			if (this.soundEnabled) {
				if (check == 96) {
					throw new IllegalStateException();
				}

				soundFlag = 1;
			} else {
				soundFlag = 0;
			}

			Buffer.writeByte(buffer, soundFlag, -1454059421);
			Buffer.writeByte(buffer, this.volumeLevel * -1140009865, -1040450519);
			Buffer.writeByte(buffer, this.settings.size(), -270307535);
			Iterator it = this.settings.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				buffer.writeInt((Integer) entry.getKey(), 369176363);
				buffer.writeInt((Integer) entry.getValue(), 369176363);
			}

			String username;
			if (this.rememberedUsername != null) {
				if (check == 96) {
					throw new IllegalStateException();
				}

				username = this.rememberedUsername;
			} else {
				username = "";
			}

			buffer.writeString(username, 1499202673);
			buffer.writeBoolean(this.hideUsername, -1553892483);
			// The scale is truncated to a whole percent, as in the other encoders.
			Buffer.writeByte(buffer, (int) (this.volumeScale * 100.0D), -956090049);
			Buffer.writeByte(buffer, 1738963217 * this.musicVolume, 24821159);
			Buffer.writeByte(buffer, 1029038943 * this.soundEffectVolume, -324621485);
			Buffer.writeByte(buffer, 798504663 * this.areaSoundEffectVolume, -1539083927);
			Buffer.writeByte(buffer, this.masterVolume * 1716247115, -1649482215);
			int effectsFlag;
			if (this.effectsEnabled) {
				if (check == 96) {
					throw new IllegalStateException();
				}

				effectsFlag = 1;
			} else {
				effectsFlag = 0;
			}

			Buffer.writeByte(buffer, effectsFlag, -1240220913);
			// speed goes out as a full int, the one multi-byte numeric field besides the settings
			// pairs.
			buffer.writeInt(this.speed * -1288742847, 369176363);
			Buffer.writeByte(buffer, -1734347411 * this.timeout, -1506329559);
			int disabledFlag;
			if (this.disabled) {
				if (check == 96) {
					throw new IllegalStateException();
				}

				disabledFlag = 1;
			} else {
				disabledFlag = 0;
			}

			Buffer.writeByte(buffer, disabledFlag, -755188916);
			return buffer;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.az(" + ')');
		}
	}

	public static int getSpeedStatic(ClientPreferences pref, int check) {
		if (pref == null) {
			pref.getAreaVolumeB(check);
		}

		try {
			// Returns speed read back through the same multiplier as getSpeed.
			return -1288742847 * pref.speed;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.ax(" + ')');
		}
	}

	void reserveFlagC(boolean flag) {
	}

	int getSpeedInt() {
		return -1288742847 * this.speed;
	}

	void setSpeedInt(int speed) {
		// Same store as setSpeed and setSpeedAlt, followed by a notify.
		this.speed = 54048705 * speed;
		SettingsNotifier.notifyChanged(1536327833);
	}

	public boolean isSoundEnabledPublic() {
		return this.soundEnabled;
	}

	void setSpeedAlt(int speed) {
		this.speed = 54048705 * speed;
		SettingsNotifier.notifyChanged(-47402570);
	}

	void toggleEffectsTimed(int check) {
		try {
			// Same as toggleEffects, with errors rewrapped under this method's tag.
			this.setEffectsEnabled(!this.effectsEnabled, (byte) 102);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.ab(" + ')');
		}
	}

	public int getSpeedPublic() {
		return this.speed * -1288742847;
	}

	/**
	 * Unlike putSetting, this takes no check argument, so a full map never makes it throw.
	 */
	void putSettingRaw(String key, int setting) {
		int hash = this.hashKey(key, (byte) 69);
		// keeps at most ten entries, dropping the oldest for a new key
		if (this.settings.size() >= 10 && !this.settings.containsKey(hash)) {
			Iterator it = this.settings.entrySet().iterator();
			it.next();
			it.remove();
		}

		this.settings.put(hash, setting);
		SettingsNotifier.notifyChanged(-1346554530);
	}

	/**
	 * Static form of encodeSettingsB; the output is byte-for-byte the same layout.
	 */
	static public Buffer encodeSettings2(ClientPreferences pref) {
		if (pref == null) {
			pref.encodeSettingsB();
		}

		Buffer buffer = new Buffer(BUFFER_SIZE, true);
		Buffer.writeByte(buffer, FORMAT_VERSION, -1851514188);
		Buffer.writeByte(buffer, pref.autoLogin ? 1 : 0, -979921025);
		Buffer.writeByte(buffer, pref.soundEnabled ? 1 : 0, -1605689988);
		Buffer.writeByte(buffer, pref.volumeLevel * -1140009865, 201989809);
		Buffer.writeByte(buffer, pref.settings.size(), -1495796571);
		Iterator it = pref.settings.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			buffer.writeInt((Integer) entry.getKey(), 369176363);
			buffer.writeInt((Integer) entry.getValue(), 369176363);
		}

		buffer.writeString(pref.rememberedUsername != null ? pref.rememberedUsername : "", 2031377332);
		buffer.writeBoolean(pref.hideUsername, -199869988);
		Buffer.writeByte(buffer, (int) (pref.volumeScale * 100.0D), -1783037997);
		Buffer.writeByte(buffer, 1738963217 * pref.musicVolume, 183597560);
		Buffer.writeByte(buffer, 1029038943 * pref.soundEffectVolume, -875360900);
		Buffer.writeByte(buffer, 798504663 * pref.areaSoundEffectVolume, -1326303372);
		Buffer.writeByte(buffer, pref.masterVolume * 1716247115, -1128780535);
		Buffer.writeByte(buffer, pref.effectsEnabled ? 1 : 0, -355115043);
		buffer.writeInt(pref.speed * -1288742847, 369176363);
		Buffer.writeByte(buffer, -1734347411 * pref.timeout, -1929514218);
		Buffer.writeByte(buffer, pref.disabled ? 1 : 0, -1611186827);
		return buffer;
	}

	int getMasterVolumeValue(int check) {
		try {
			return this.masterVolume * 1716247115;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.ac(" + ')');
		}
	}

	void setMasterLevel(int level) {
		// Same multiplier as setMasterVolume, so getMasterLevel returns level.
		this.masterVolume = level * 780312419;
		SettingsNotifier.notifyChanged(-1439124779);
	}

	public double getScaleValue() {
		return this.volumeScale;
	}

	int getMusicVolumeValue() {
		return 1738963217 * this.musicVolume;
	}

	void setEffectVolume(int volume) {
		this.soundEffectVolume = volume * -51038049;
		SettingsNotifier.notifyChanged(-594065068);
	}

	void setEffectVolumeB(int volume) {
		this.soundEffectVolume = volume * -51038049;
		SettingsNotifier.notifyChanged(214307648);
	}

	public Buffer encodeDefault() {
		// Passes 16, not 96, so none of encodeFull's guards throw.
		return this.encodeFull((byte) 16);
	}

	int getAreaVolumeValue() {
		return this.areaSoundEffectVolume * 798504663;
	}

	int getAreaVolumeScaled() {
		return this.areaSoundEffectVolume * 798504663;
	}

	void setAreaVolumeB(int volume) {
		this.areaSoundEffectVolume = -877585177 * volume;
		SettingsNotifier.notifyChanged(48405695);
	}

	@Override
	public int getAreaSoundEffectVolume() {
		return 798504663 * areaSoundEffectVolume;
	}

	/**
	 * Maps str to one byte per char, writes the byte count with writeVarInt, then hands the bytes
	 * to TextCodec.instance.encode at the current position. Returns how far the buffer advanced,
	 * length prefix included. A check of 1299232211 or more throws IllegalStateException on the
	 * first char of a non-empty string.
	 */
	public static int writeCp1252String(Buffer buffer, String str, int check) {
		try {
			// Start position as a plain byte index, kept to compute the return value.
			int offset = -288102741 * buffer.offset;
			int len = str.length();
			byte[] bytes = new byte[len];

			for (int i = 0; i < len; ++i) {
				if (check >= 1299232211) {
					throw new IllegalStateException();
				}

				char ch = str.charAt(i);
				// Chars 1..127 are copied as they are; char 0 and every char from 128 up go to the
				// branch below.
				if (ch <= 0 || ch >= 128) {
					if (ch > 0) {
						if (check >= 1299232211) {
							throw new IllegalStateException();
						}
					}

					// Chars 160..255 take the else branch and are cast directly. Others are
					// matched against the chain below, and one with no match, including 0 and
					// 128..159, becomes 63.
					if (ch < 160 || ch > 255) {
						if (8364 == ch) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -128;
						} else if (ch == 8218) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -126;
						} else if (ch == 402) {
							bytes[i] = -125;
						} else if (ch == 8222) {
							bytes[i] = -124;
						} else if (ch == 8230) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -123;
						} else if (ch == 8224) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -122;
						} else if (ch == 8225) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -121;
						} else if (ch == 710) {
							bytes[i] = -120;
						} else if (8240 == ch) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -119;
						} else if (352 == ch) {
							bytes[i] = -118;
						} else if (ch == 8249) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -117;
						} else if (ch == 338) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -116;
						} else if (ch == 381) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -114;
						} else if (8216 == ch) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -111;
						} else if (ch == 8217) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -110;
						} else if (8220 == ch) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -109;
						} else if (8221 == ch) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -108;
						} else if (8226 == ch) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -107;
						} else if (ch == 8211) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -106;
						} else if (8212 == ch) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -105;
						} else if (732 == ch) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -104;
						} else if (ch == 8482) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -103;
						} else if (ch == 353) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -102;
						} else if (8250 == ch) {
							bytes[i] = -101;
						} else if (339 == ch) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -100;
						} else if (382 == ch) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -98;
						} else if (376 == ch) {
							if (check >= 1299232211) {
								throw new IllegalStateException();
							}

							bytes[i] = -97;
						} else {
							// Fallback byte for chars with no entry in the chain above.
							bytes[i] = 63;
						}
					} else {
						if (check >= 1299232211) {
							throw new IllegalStateException();
						}

						// The cast wraps 160..255 into negative bytes: 233 becomes -23.
						bytes[i] = (byte) ch;
					}
				} else {
					bytes[i] = (byte) ch;
				}
			}

			// The prefix is the char count, which equals the byte count because each char became
			// exactly one byte.
			buffer.writeVarInt(bytes.length, 215935915);
			// encode returns how many bytes it placed in buffer.array. The offset advances by that
			// many in Buffer's stored form: 1044177923 when adding, -288102741 when reading.
			int moreBytes = TextCodec.instance.encode(bytes, 0, bytes.length, buffer.array, buffer.offset * -288102741, 650353790);
			buffer.offset += 1044177923 * moreBytes;
			// Example: for "ab" the result is the size of the length prefix plus the count encode
			// reported.
			return -288102741 * buffer.offset - offset;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.aq(" + ')');
		}
	}

	String fetchRememberedName() {
		return this.rememberedUsername;
	}

	int getVolumeLevel() {
		return -1140009865 * this.volumeLevel;
	}

	public static double getVolumeScaleStatic(ClientPreferences pref, int check) {
		if (pref == null) {
			pref.getVolumeScaleB(check);
		}

		try {
			// Returns the double as it is, not the truncated percent that a save would keep.
			return pref.volumeScale;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.au(" + ')');
		}
	}

	void setRememberedUser(String user) {
		// Same store as setRememberedUserAlt and setRememberedUserB; null is allowed.
		this.rememberedUsername = user;
		SettingsNotifier.notifyChanged(605146043);
	}

	void setRememberedUserAlt(String user) {
		this.rememberedUsername = user;
		SettingsNotifier.notifyChanged(37267341);
	}

	int getMasterLevel() {
		// Returns the master volume as passed to the master setters.
		return this.masterVolume * 1716247115;
	}

	boolean isAutoLoginInt(int check) {
		try {
			return this.autoLogin;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.aj(" + ')');
		}
	}

	public boolean isAutoLoginPublic() {
		return this.autoLogin;
	}

	void setMasterLevelB(int level) {
		this.masterVolume = level * 780312419;
		SettingsNotifier.notifyChanged(1083102162);
	}

	boolean hasSettingKey(String key) {
		int hash = this.hashKey(key, (byte) 6);
		// Case-insensitive presence test, through hashKey.
		return this.settings.containsKey(hash);
	}

	public static boolean hasSettingStatic(ClientPreferences pref, String key) {
		if (pref == null) {
			pref.isAutoLoginFlag();
		}

		int hash = pref.hashKey(key, (byte) 52);
		// Static form of hasSettingKey.
		return pref.settings.containsKey(hash);
	}

	int getLevelAlt() {
		return -1140009865 * this.volumeLevel;
	}

	public static boolean isMusicEnabledStatic(ClientPreferences pref, int check) {
		if (pref == null) {
			pref.isAutoLoginFlagC(check);
		}

		try {
			// Returns soundEnabled; the check argument is not read.
			return pref.soundEnabled;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.ad(" + ')');
		}
	}

	float getAreaPercent2() {
		// Same computation as getAreaPercent: gain read back, then divided by 100 as a float.
		return 1293271809 * this.gain / 100.0F;
	}

	void putSettingChecked(String str, int setting) {
		int hash = this.hashKey(str, (byte) 26);
		// Same eviction rule as putSettingRaw: at ten entries, a new key pushes out the oldest.
		if (this.settings.size() >= 10 && !this.settings.containsKey(hash)) {
			Iterator it = this.settings.entrySet().iterator();
			it.next();
			it.remove();
		}

		this.settings.put(hash, setting);
		SettingsNotifier.notifyChanged(-1165601790);
	}

	boolean hasSettingChecked(String s) {
		int hash = this.hashKey(s, (byte) 76);
		return this.settings.containsKey(hash);
	}

	int getMusicVolumeInt() {
		return 1738963217 * this.musicVolume;
	}

	public static void setSpeedStatic(ClientPreferences pref, int speed) {
		if (pref == null) {
			pref.isAutoLoginFlag();
		}

		// Same store as setSpeedInt, then notify.
		pref.speed = 54048705 * speed;
		SettingsNotifier.notifyChanged(-427843298);
	}

	public boolean isEffectsEnabledPublic() {
		return effectsEnabled;
	}

	public double getScalePublic() {
		return volumeScale;
	}

	public void resetLevel() {
		// Sets the stored form of 2 without notifying; the no-argument constructor calls it last.
		volumeLevel = -1568979641 * 2;
	}

	int lookupSettingAlt(String key) {
		// Same lookup as readSetting; returns 0 for an absent key.
		int hash = this.hashKey(key, (byte) 21);
		if (!this.settings.containsKey(hash)) {
			return 0;
		}

		return (Integer) this.settings.get(hash);
	}

	boolean checkAutoLoginFlag() {
		return autoLogin;
	}

	int fetchSetting(String key) {
		// Same lookup as readSetting.
		int hash = this.hashKey(key, (byte) 15);
		if (!this.settings.containsKey(hash)) {
			return 0;
		}

		return (Integer) this.settings.get(hash);
	}

	int getTimeout() {
		// Reads back with -1734347411, the partner of the -573219739 used by setFadeTime and the
		// decoder.
		return -1734347411 * timeout;
	}

	float getAreaPercent3() {
		return 1293271809 * this.gain / 100.0F;
	}

	String getRememberedNameAlt() {
		return rememberedUsername;
	}

	/**
	 * pref must not be null. Returns timeout, decoded the same way as in getTimeout.
	 */
	public static int getAreaVolumeStatic(ClientPreferences pref, int check) {
		if (pref == null) {
			pref.getLevelB(check);
		}

		try {
			return -1734347411 * pref.timeout;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.bu(" + ')');
		}
	}

	void setGainValue(int value) {
		// Same store as setGain; the value is not part of any encoded record.
		gain = value * -361546495;
		SettingsNotifier.notifyChanged(-652456157);
	}

	@Override
	public void setRememberedUsername(String username) {
		// Interface setter: assigns without notifying, unlike setRememberedUser.
		rememberedUsername = username;
	}

	boolean isDisabledFlag() {
		return disabled;
	}

	void setDisabledFlag(boolean value) {
		// Same store as setDisabled, with its own notify code.
		disabled = value;
		SettingsNotifier.notifyChanged(816063097);
	}

	int readMusicVolume() {
		return 1738963217 * musicVolume;
	}

	@Override
	public boolean getHideUsername() {
		return this.hideUsername;
	}

	/**
	 * client.masterVolumeSetting is multiplied by -654838721 before being passed on; the check
	 * argument is not read.
	 */
	static void resetMusicArea(byte check) {
		try {
			// Pushes client.masterVolumeSetting into ChatMessage.preferences through
			// setMasterVolume, which also notifies.
			setMasterVolume(ChatMessage.preferences, client.masterVolumeSetting * -654838721, 1524119775);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.hk(" + ')');
		}
	}

	public int getMasterVolume() {
		// Same read-back as getMasterLevel and getMasterVolumeValue.
		return this.masterVolume * 1716247115;
	}

	void setEffectsFlagB(boolean enabled, byte check) {
		try {
			// Identical to setEffectsEnabled, down to the notify code and error tag.
			this.effectsEnabled = enabled;
			SettingsNotifier.notifyChanged(377903249);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.as(" + ')');
		}
	}

	void setRememberedUserB(String user) {
		this.rememberedUsername = user;
		SettingsNotifier.notifyChanged(-829040855);
	}

	public boolean isAutoLoginFlagB(int check) {
		try {
			return this.autoLogin;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.am(" + ')');
		}
	}

	public double getVolumeScaleB(int check) {
		try {
			return this.volumeScale;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.au(" + ')');
		}
	}

	int getEffectVolumeB(int check) {
		try {
			return 1029038943 * this.soundEffectVolume;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.ak(" + ')');
		}
	}

	String getRememberedUsernameB(byte check) {
		try {
			return this.rememberedUsername;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.ag(" + ')');
		}
	}

	public void postAreaChanged(int check) {
		// Requires ClientHolder.instance; the check argument is not read.
		ClientHolder.instance.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.AREA));
	}

	int getGain(int check) {
		try {
			// Returns gain as passed to setGain or setGainValue.
			return 1293271809 * this.gain;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.be(" + ')');
		}
	}

	public void postEffectsChanged(int check) {
		// Requires ClientHolder.instance; the constructors call this once each.
		ClientHolder.instance.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.EFFECTS));
	}

	/**
	 * Instance form of putSetting: the same rule that check must equal 1684471170 once ten entries
	 * exist, and the same eviction of the oldest entry.
	 */
	void putSettingOverflow(String key, int setting, int check) {
		try {
			int hash = this.hashKey(key, (byte) 81);
			if (this.settings.size() >= 10) {
				if (check != 1684471170) {
					throw new IllegalStateException();
				}

				if (!this.settings.containsKey(hash)) {
					if (check != 1684471170) {
						throw new IllegalStateException();
					}

					Iterator it = this.settings.entrySet().iterator();
					it.next();
					it.remove();
				}
			}

			this.settings.put(hash, setting);
			SettingsNotifier.notifyChanged(-748414219);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.bh(" + ')');
		}
	}

	int getLevelB(int check) {
		try {
			return -1140009865 * this.volumeLevel;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.bu(" + ')');
		}
	}

	float getAreaPercent4(int check) {
		try {
			return 1293271809 * this.gain / 100.0F;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.bo(" + ')');
		}
	}

	/**
	 * Same layout as encodeSettings, taken from this instance.
	 */
	Buffer encodeSettingsB() {
		Buffer buffer = new Buffer(BUFFER_SIZE, true);
		Buffer.writeByte(buffer, FORMAT_VERSION, -1851514188);
		Buffer.writeByte(buffer, this.autoLogin ? 1 : 0, -979921025);
		Buffer.writeByte(buffer, this.soundEnabled ? 1 : 0, -1605689988);
		Buffer.writeByte(buffer, this.volumeLevel * -1140009865, 201989809);
		Buffer.writeByte(buffer, this.settings.size(), -1495796571);
		Iterator it = this.settings.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			buffer.writeInt((Integer) entry.getKey(), 369176363);
			buffer.writeInt((Integer) entry.getValue(), 369176363);
		}

		buffer.writeString(this.rememberedUsername != null ? this.rememberedUsername : "", 2031377332);
		buffer.writeBoolean(this.hideUsername, -199869988);
		Buffer.writeByte(buffer, (int) (this.volumeScale * 100.0D), -1783037997);
		Buffer.writeByte(buffer, 1738963217 * this.musicVolume, 183597560);
		Buffer.writeByte(buffer, 1029038943 * this.soundEffectVolume, -875360900);
		Buffer.writeByte(buffer, 798504663 * this.areaSoundEffectVolume, -1326303372);
		Buffer.writeByte(buffer, this.masterVolume * 1716247115, -1128780535);
		Buffer.writeByte(buffer, this.effectsEnabled ? 1 : 0, -355115043);
		buffer.writeInt(this.speed * -1288742847, 369176363);
		Buffer.writeByte(buffer, -1734347411 * this.timeout, -1929514218);
		Buffer.writeByte(buffer, this.disabled ? 1 : 0, -1611186827);
		return buffer;
	}

	int getAreaVolumeB(int check) {
		try {
			return 798504663 * this.areaSoundEffectVolume;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.ao(" + ')');
		}
	}

	boolean isHideFlagB(int check) {
		try {
			return this.hideUsername;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.bq(" + ')');
		}
	}

	boolean isAutoLoginFlagC(int check) {
		try {
			return this.autoLogin;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.ad(" + ')');
		}
	}

	void reserveFlagD(boolean flag) {
	}

	public int getLevelPublic() {
		return -1140009865 * this.volumeLevel;
	}

	/**
	 * For a non-null pref this performs no action, and the flag and check arguments are not read.
	 */
	public static void markSaved(ClientPreferences pref, boolean flag, byte check) {
		if (pref == null) {
			pref.setEffectsFlagB(flag, check);
		}

		try {
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.ae(" + ')');
		}
	}

	void setDisabledB(boolean enabled, int check) {
		try {
			this.disabled = enabled;
			SettingsNotifier.notifyChanged(-401100723);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.bc(" + ')');
		}
	}

	void setMasterVolumeC(int volume, int check) {
		try {
			// Same store and notify code as setMasterVolume.
			this.masterVolume = 780312419 * volume;
			SettingsNotifier.notifyChanged(1946362535);
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, "cm.bl(" + ')');
		}
	}
}
