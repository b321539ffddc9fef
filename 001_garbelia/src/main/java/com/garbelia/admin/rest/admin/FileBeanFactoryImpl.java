/*
 * Turns files into FileBean trees. createFileBeans maps a list through createFileBean, which
 * recurses into a directory's children with the level lowered by one while the level is nonzero.
 * The expand string adds a self link and a directory flag. The UriInfo set by the caller is read
 * when links are built, so it must be set first.
 */
package com.garbelia.admin.rest.admin;

import com.garbelia.admin.rest.bean.FileBean;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.ws.rs.core.UriInfo;

public class FileBeanFactoryImpl implements FileBeanFactory {

	private UriInfo uriInfo;

	@Override
	public FileBean createFileBean(File _file, Long _level, String _expand) {
		FileBean fileBean = null;
		// Example: level 2 on a directory builds its children at level 1 and its grandchildren at
		// level 0, and the grandchildren are leaves. A negative level never reaches 0, so the
		// whole subtree is walked.
		if(_file.isDirectory() && _level != 0) {
			// listFiles gives null for a directory that cannot be read; it is shown with no children.
			File[] listFiles = _file.listFiles();
			List<File> asList = Arrays.asList(listFiles == null ? new File[0] : listFiles);
			Long lev = _level - 1;
			fileBean = new FileBean(_file, this.createFileBeans(asList, lev , _expand));
		} else {
			fileBean = new FileBean(_file);
		}
		// contains is a substring test, so an expand value such as "self,isDirectory" turns on
		// both options.
		if(_expand.contains("self")) {
			fileBean.setSelf(createSelfURI(_file));
		}
		if(_expand.contains("isDirectory")) {
			fileBean.setIsDirectory(_file.isDirectory());
		}
		return fileBean;
	}

	@Override
	public Collection<FileBean> createFileBeans(List<File> _files, Long _level, String _expand) {
		Collection<FileBean> fileBeans = new ArrayList<FileBean>();
		for (File file : _files) {
			FileBean fileBean = this.createFileBean(file, _level, _expand);
			fileBeans.add(fileBean);
		}
		return fileBeans;
	}

	/**
	 * <p>Construit les URI de self.</p>
	 */
	private URI createSelfURI(final File _file) {
		URI uri = null;
		// Only directories get a link, and files keep a null self. The link points back at the
		// listing endpoint with the absolute path as rootPath.
		if(_file.isDirectory()) {
			uri = getUriInfo().getBaseUriBuilder()
					.path(BrowseJiraHomeResources.class)
					.queryParam("rootPath", _file.getAbsolutePath())
					.build();
		}
		return uri;
	}
	/* (non-Javadoc)
	 * @see com.garbelia.admin.rest.admin.FileBeanFactory#setUriInfo(javax.ws.rs.core.UriInfo)
	 */
	@Override
	public void setUriInfo(UriInfo uriInfo)
	{
		this.uriInfo = uriInfo;
	}

	@Override
	public UriInfo getUriInfo()
	{
		return this.uriInfo;
	}

}
