package com.hp.lft.sdk;

// LeanFT SDK stand-in: what a failed SDK call throws.
public class GeneralLeanFtException extends Exception {
	public GeneralLeanFtException(String message) {
		super(message);
	}
}
