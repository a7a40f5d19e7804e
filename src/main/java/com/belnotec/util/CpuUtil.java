package com.belnotec.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Whether the phone's processor is too slow for free (app-to-app) voice calls.
 */
public class CpuUtil {
	private static final String MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
	/** Processors below 600 MHz cannot encode a free call in real time. */
	private static final long MIN_FREQ_KHZ = 600000;

	/** True when the processor's top speed is known and below the minimum. */
	public static boolean isCpuFreq() {
		try {
			BufferedReader in = new BufferedReader(new FileReader(MAX_FREQ));
			String line = in.readLine();
			in.close();
			return line != null && Long.parseLong(line.trim()) < MIN_FREQ_KHZ;
		} catch (IOException e) {
			return false;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
