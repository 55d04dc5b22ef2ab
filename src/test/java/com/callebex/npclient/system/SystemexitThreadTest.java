/*
 * SystemexitThread.run sets DefaultNPParam.systemrunning to false, copies the files queued with
 * ExitcopyfileProc and runs the registered exit procedures. The first test shows the copy
 * happening before a procedure registered earlier, with the content copied and the source removed.
 * The second test shows that a copy onto a directory leaves the source in place. Both clear the
 * static queues in finally, because they are shared across tests.
 */
package com.callebex.npclient.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.callebex.np.utils.DefaultNPParam;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SystemexitThreadTest {

	@Test
	void exitProceduresRunInOrderAndCopyQueuedFiles(@TempDir Path dir) throws Exception {
		File src = dir.resolve("new.jar").toFile();
		// lib does not exist yet in the fresh temporary folder, so a successful copy also creates
		// the parent folder.
		File target = dir.resolve("lib/app.jar").toFile();
		Files.write(src.toPath(), "new".getBytes());
		Vector<String> steps = new Vector<String>();

		SystemexitThread exit = new SystemexitThread();
		// The procedure records target.exists() when it runs, and "after copy: true" shows the
		// copy ran first although the procedure was added before it.
		SystemexitThread.addExitproc(() -> steps.add("after copy: " + target.exists()));
		ExitcopyfileProc.addCopyfile(src, target, true);
		try {
			exit.run();
			assertFalse(DefaultNPParam.systemrunning);
			assertEquals("[after copy: true]", steps.toString());
			assertEquals("new", new String(Files.readAllBytes(target.toPath())));
			// After a successful copy the source file is removed.
			assertFalse(src.exists());
		} finally {
			// Puts back the static flag and empties both queues, so later tests start from a
			// running system with nothing queued.
			DefaultNPParam.systemrunning = true;
			SystemexitThread.exitProcs.clear();
			ExitcopyfileProc.copyEntries.clear();
		}
		assertTrue(DefaultNPParam.systemrunning);
	}

	@Test
	void aFailedCopyKeepsTheSourceFile(@TempDir Path dir) throws Exception {
		File src = dir.resolve("new.jar").toFile();
		// the target is a directory, so it cannot be written as a file
		File target = dir.resolve("lib").toFile();
		target.mkdirs();
		Files.write(src.toPath(), "new".getBytes());

		ExitcopyfileProc.addCopyfile(src, target, true);
		try {
			// Calls process directly, without the exit thread.
			new ExitcopyfileProc().process();
			assertTrue(target.isDirectory());
			// The directory is untouched and the source still holds "new".
			assertEquals("new", new String(Files.readAllBytes(src.toPath())));
		} finally {
			ExitcopyfileProc.copyEntries.clear();
		}
	}
}
