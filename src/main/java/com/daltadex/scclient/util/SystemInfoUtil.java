package com.daltadex.scclient.util;

import java.util.ArrayList;

public class SystemInfoUtil {
	private static final SystemInfoUtil instance = new SystemInfoUtil();
	private final ArrayList system = new ArrayList();
	private final ArrayList hardware = new ArrayList();

	public static SystemInfoUtil getInstance() {
		return instance;
	}

	public void initDate(String productHome) {
	}

	public ArrayList getSystem() {
		return system;
	}

	public ArrayList getHardWare() {
		return hardware;
	}
}
