package com.hp.lft.sdk;

// LeanFT SDK stand-in: the settings SDK.init takes (none: the stand-in runs in process).
public class ModifiableSDKConfiguration {
}
