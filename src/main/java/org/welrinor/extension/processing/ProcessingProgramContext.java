/*
 * Adds async-analysis state to the transpiler context: a helper made along with each context, and
 * analysis infos stored through the setter.
 */
package org.welrinor.extension.processing;

import org.welrinor.transpiler.WelriNorContext;

/**
 * The transpiler context of a Processing sketch, with the async analysis of its sources.
 */
public class ProcessingProgramContext extends WelriNorContext {

	public final AsyncASTHelper asyncHelper = new AsyncASTHelper();
	private AsyncASTInfos asyncASTInfos;

	public void setAsyncASTInfos(AsyncASTInfos asyncASTInfos) {
		this.asyncASTInfos = asyncASTInfos;
	}
}
