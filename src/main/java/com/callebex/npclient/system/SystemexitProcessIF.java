/*
 * One cleanup step, run by SystemexitThread when the program exits.
 */
package com.callebex.npclient.system;

public interface SystemexitProcessIF {
public void process();
}
