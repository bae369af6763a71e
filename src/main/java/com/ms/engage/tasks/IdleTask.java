/*
 * Timer task whose run does nothing, so scheduling it has no effect.
 */
package com.ms.engage.tasks;

import java.util.TimerTask;

public class IdleTask extends TimerTask {

	@Override
	public void run() {
	}
}
