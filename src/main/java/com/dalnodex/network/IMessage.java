package com.dalnodex.network;

/**
 * msg is the sender's code; data may be null, as with button clicks.
 */
public interface IMessage
{
	// Wird aufgerufen, wenn eine Nachricht eingeht.
	// Somit kann ein Thread der Activity dies mitteilen.
	// OnMessage wird im Kontext von "Main" ausgeführt!
	public abstract void OnMessage(int msg, Object data);
}
