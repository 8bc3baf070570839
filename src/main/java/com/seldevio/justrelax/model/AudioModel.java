/*
 * A mutable holder for three strings describing an audio item, a name, a url and a path, each with
 * a getter and setter.
 */
package com.seldevio.justrelax.model;

public class AudioModel
{
	String name;
	String url;
	String path;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
