/*
 * Names every action that EFA.executeAction accepts: element input, selection, reads, waits,
 * navigation, frames, windows, alerts, scripts, cookies, terminal screens and touch swipes.
 */
package com.quadevio;

/**
 * Acoes aceitas por EFA.executeAction. Nenhuma constante tem corpo proprio, pois o EFA so
 * despacha quando action.getClass() == Action.class.
 */
public enum Action {
	AlertConfirmationMessage, AlertGetMessage, AlertIsPresent, Back, Clear, ClearSession, Click,
	ClickAndHold, CloseWindow, Context, ContextClick, Count, DeleteAllCookies, DoubleClick,
	DoubleSelect, DoubleSelectItem, DragAndDrop, ExpandNode, Focus, GetActiveWindow, GetAttribute,
	GetCellValue, GetCursorPosition, GetPageSource, GetState, GetText, GetTransaction,
	GetVisibleText, Hover, IsDisplayed, IsElementPresent, JSExecuteASyncScript, JSExecuteScript,
	Maximize, Navigate, Refresh, Select, SelectByIndex, SelectByValue, SelectByVisibleText,
	SelectCellTable, SelectRowTable, SelectTabByIndex, SelectTabByText, SendKey, SendKeys,
	/**
	 * In the EFASelenium dispatch, swipe takes four integer attributes, and sendKeysVerify clears
	 * the field, types and reads the value back before it passes.
	 */
	SendKeysVerify, SendTEKeys, SetCellValue, SetCursor, SetCursorPosition, SetValue, Swipe,
	SwitchToContent, SwitchToFrame, SwitchToParentFrame, SwitchToWindow, WaitForElementPresent,
	WaitForPageToLoad, WaitForText
}
