// Stand-in for Silk4J (not served here): the SAP virtual keys that sendVKey takes.
package com.microfocus.silktest.jtf.sap.common.types;

public enum VKey { ENTER }
