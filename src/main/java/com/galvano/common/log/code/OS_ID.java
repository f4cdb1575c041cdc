package com.galvano.common.log.code;

/**
 * The os_id sent in every log; this SDK is always AOS. The number is not in the tree: 1 here.
 */
public enum OS_ID {
	AOS(1);

	private int os;
	public int getOS() { return os; }
	private OS_ID(int os) { this.os = os; }
}
