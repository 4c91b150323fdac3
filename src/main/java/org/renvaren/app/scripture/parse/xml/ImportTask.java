package org.renvaren.app.scripture.parse.xml;

import org.renvaren.app.xml2.ElementTrackingHandler;
import org.renvaren.app.xml2.XmlDocumentReader;
import org.renvaren.app.scripture.Project;

public class ImportTask extends XmlDocumentReader
{
	private Project project;
	private String version;
	
	public ImportTask()
	{
		version = "";
	}
	
	public void setVersion(String value)
	{
		version = value;
	}
	
	public void setProject(Project project)
	{
		this.project = project;
	}
	
	/**
	 * Reads project and version when called, so both setters must run before the handler is
	 * created.
	 */
	@Override
	protected ElementTrackingHandler createHandler()
	{
		ScriptureXmlHandler handler = new ScriptureXmlHandler();
		handler.setProject(project);
		handler.setVersion(version);
		
		return handler;
	}
	
	
}
