/*
 * Base for tasks that add or remove themselves in the context's shared task set, where
 * runAppMetaTasks runs them with an activity. Because the set is a HashSet, registering the same
 * task twice keeps one entry under its equals rules. Registration requires getInstance to have
 * finished, so that the set exists.
 */
package com.mimetra.appmeta;

import android.app.Activity;
import android.content.Context;

import com.mimetra.util.DebugLog;

public abstract class BaseAppMetaTask
{
	private String taskName;
	
	protected BaseAppMetaTask(String name)
	{
		this.taskName = name;
	}
	
	public void register(Context context)
	{
        BaseAppMetaContext.getInstance(context).tasks.add(this);
		
		if(DebugLog.debugEnabled)
	    {
	        DebugLog.info("BaseAppMetaTask", "addToAppMetaTasks - TaskName [" + taskName + "]");
	    }
	}
	
	public void unregister(Context context)
	{
        BaseAppMetaContext.getInstance(context).tasks.remove(this);
		
		if(DebugLog.debugEnabled)
	    {
	        DebugLog.info("BaseAppMetaTask", "removeFromAppMetaTasks - TaskName [" + taskName + "]");
	    }
	}
	
	public abstract void run(Activity act);
}
