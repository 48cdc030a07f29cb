package com.quadevio;

/**
 * Ferramentas de automacao que o EFA sabe iniciar (propriedade automationTool).
 */
public enum AutomationTools {
	Selenium, LeanFT, SilkTest
}
