package com.galvano.common.log.code;

/**
 * Log ids the collector takes; GalvanoCommonLog sends DW only. The number is not in the tree: any
 * positive value passes the PowerDebug check, and 1 is used here.
 */
public enum LOG_ID {
	DW(1);

	private int logID;
	public int getLogID() { return logID; }
	private LOG_ID(int logID) { this.logID = logID; }
}
