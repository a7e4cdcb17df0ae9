/*
 * Tests the options popup's "Ende" button under a runner that turns System.exit into an exception.
 * ExitCaught adds System.exit to Robolectric's intercepted methods, instruments MainActivity and
 * CSMOKOptionsPopup, and appends ExitThrows to the interceptors. ExitThrows throws an
 * IllegalStateException carrying the exit status. The test borrows MainScreenTest's start and
 * pickStreet to reach a loaded property, expects that exception from the click, and afterwards
 * expects the database, the property and the user area cleared.
 */
package com.dalnodex.smok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;

import com.dalnodex.guilibrary.CSMOKOptionsPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;

/** "Ende" in the options popup: its System.exit is caught by the runner, so the test JVM lives on. */
@RunWith(MainScreenExitTest.ExitCaught.class)
public class MainScreenExitTest
{
	@Test
	public void endSavesClosesTheDatabaseAndEndsTheProcess() throws Exception
	{
		// The MainScreenTest instance serves only for its helpers, and its start runs inside this
		// class's runner.
		MainScreenTest screen = new MainScreenTest();
		screen.start();
		MainActivity m = screen.m;
		screen.pickStreet("Musterstadt", "Lindenstraße");
		m.findViewById(R.id.btnHome).performClick();
		AppStart.idle();
		try
		{
			MainScreenTest.popup().getContentView().findViewById(R.id.btnEnde).performClick();
			// Reached only when the click returns normally, that is, when exit was never called.
			throw new AssertionError("no System.exit");
		} catch (IllegalStateException exit)
		{
			assertEquals("System.exit(0)", exit.getMessage());
		}
		// Idle runs what the click left queued on the main looper before the cleared state is
		// checked.
		AppStart.idle();
		assertNull(m.mInit.mDatabase);
		assertNull(m.mInit.mGrundstueck);
		assertEquals(0, ((ViewGroup) m.findViewById(R.id.UserSpace)).getChildCount());
	}

	/**
	 * Robolectric's runner with one more interceptor: System.exit called from MainActivity or the options
	 * popup throws instead of ending the process.
	 */
	public static class ExitCaught extends RobolectricTestRunner
	{
		/**
		 * One reference, used to mark exit as intercepted and as the key the interceptor is
		 * registered under.
		 */
		static final MethodRef EXIT = new MethodRef(System.class, "exit");

		public ExitCaught(Class<?> testClass) throws InitializationError
		{
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
		{
			// Builds on the default configuration and adds exit plus the two classes whose calls
			// to it are rewritten.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).addInterceptedMethod(EXIT)
					.addInstrumentedClass(MainActivity.class.getName()).addInstrumentedClass(CSMOKOptionsPopup.class.getName()).build();
		}

		@Override
		protected Collection<Interceptor> findInterceptors()
		{
			// The defaults are copied into a new list, so they stay in place and the exit
			// interceptor is appended after them.
			Collection<Interceptor> interceptors = new ArrayList<>(super.findInterceptors());
			interceptors.add(new ExitThrows());
			return interceptors;
		}
	}

	/** Robolectric makes it again by name inside the sandbox. */
	public static class ExitThrows extends Interceptor
	{
		public ExitThrows()
		{
			// Keyed by EXIT, so the runner routes the intercepted System.exit calls to this
			// interceptor.
			super(ExitCaught.EXIT);
		}

		public static void exit(int status)
		{
			// For status 0 the message is "System.exit(0)", the exact text the test compares.
			throw new IllegalStateException("System.exit(" + status + ")");
		}

		@Override
		public Function<Object, Object> handle(MethodSignature signature)
		{
			return (theClass, value, params) ->
			{
				// params[0] is exit's int argument, boxed, and the throw means the return is never
				// reached.
				exit((Integer) params[0]);
				return null;
			};
		}

		@Override
		public MethodHandle getMethodHandle(String methodName, MethodType type) throws NoSuchMethodException, IllegalAccessException
		{
			// The call site asks for exit's own type, (int)void, so the static lookup by that type
			// resolves to exit(int).
			return MethodHandles.lookup().findStatic(ExitThrows.class, "exit", type);
		}
	}
}
