/*
 * Lets a system administrator browse the file tree under the Jira home over REST. Each endpoint
 * checks system-admin rights and defaults level to 0 and expand to empty. It then resolves a start
 * directory and lists its direct entries through list, which rejects paths outside the shared or
 * local home. The entries go with the request's UriInfo to the FileBeanFactory, which builds the
 * JSON tree. Any failure inside the try, including a rejected path, is printed and answered with
 * an empty 500 that must not be cached.
 */
package com.garbelia.admin.rest.admin;

import com.garbelia.admin.rest.bean.FileBean;
import com.garbelia.fae.permissions.rest.ResourcesHelper;
import com.atlassian.jira.config.util.JiraHome;
import com.atlassian.jira.rest.api.http.CacheControl;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Path("/filesystem")
@Consumes({MediaType.APPLICATION_JSON})
@Produces({MediaType.APPLICATION_JSON})
public class BrowseJiraHomeResources {


	private final FileBeanFactory fileBeanFactory;
	private final JiraHome jiraHome;
	private final ResourcesHelper resourcesHelper;

	@Inject
	public BrowseJiraHomeResources(FileBeanFactory _fileBeanFactory, JiraHome _jiraHome,ResourcesHelper _resourcesHelper) {
		this.fileBeanFactory = _fileBeanFactory;
		this.jiraHome = _jiraHome;
		this.resourcesHelper = _resourcesHelper;
	}
	@GET
	public Response getFileListFrom(@QueryParam("rootPath") String _rootPath, @QueryParam("level") final Long _level, @QueryParam("expand") final String _expand, @Context HttpServletRequest _request, @Context UriInfo _uriInfo) {
		Collection<FileBean> fileBeans = null;

		// The check sits outside the try, so whatever it throws is not turned into the generic 500
		// answer.
		this.resourcesHelper.assertSystemAdministrator();

		// The level sets how many directory levels below the listed entries are expanded. With 0
		// the response holds the entries only, with no children.
		final Long level = _level == null ? 0l : _level;
		// The factory tests this string for the substrings "self" and "isDirectory" to decide
		// which optional fields to fill.
		final String expand = _expand == null ? "" : _expand;
		try {
			// Without a root path, listing starts at the Jira home, as for the list request.
			List<File> files = this.list(_rootPath == null ? this.jiraHome.getHomePath() : _rootPath);
			// The factory keeps the UriInfo in a field and reads it when it builds self links, so
			// it must be set before the beans are created.
			fileBeanFactory.setUriInfo(_uriInfo);
			fileBeans = this.fileBeanFactory.createFileBeans(files, level , expand);
		} catch (Exception e) {
			e.printStackTrace();
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).cacheControl(CacheControl.never()).build();
		}
		return Response.ok(fileBeans).cacheControl(CacheControl.never()).build();
	}
	@GET
	@Path("{rootPath}")
	public Response getFileList(@PathParam("rootPath") String _rootPath, @QueryParam("level") Long _level, @QueryParam("expand") final String _expand, @Context HttpServletRequest _request, @Context UriInfo _uriInfo) {
		Collection<FileBean> fileBeans = null;

		this.resourcesHelper.assertSystemAdministrator();

		final Long level = _level == null ? 0l : _level;

		final String expand = _expand == null ? "" : _expand;

		try {
			List<File> files = this.list(_rootPath);
			fileBeanFactory.setUriInfo(_uriInfo);
			fileBeans = this.fileBeanFactory.createFileBeans(files, level , expand);
		} catch (Exception e) {
			e.printStackTrace();
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
					.cacheControl(CacheControl.never()).build();
		}
		return Response.ok(fileBeans).cacheControl(CacheControl.never()).build();
	}
	@POST
	@Path("list")
	public Response getFileList(FileBean _fileBean, @QueryParam("level") Long _level, @QueryParam("expand") final String _expand, @Context HttpServletRequest _request, @Context UriInfo _uriInfo) {
		String rootPath = null;

		this.resourcesHelper.assertSystemAdministrator();

		final Long level = _level == null ? 0l : _level;

		final String expand = _expand == null ? "" : _expand;
		Collection<FileBean> fileBeans = null;
		// A body with no path starts the listing at the Jira home path.
		if(_fileBean.getFilePath() == null) {
			rootPath = this.jiraHome.getHomePath();
		} else {
			rootPath = _fileBean.getFilePath();
		}
		try {
			List<File> files = this.list(rootPath);
			fileBeanFactory.setUriInfo(_uriInfo);
			fileBeans = this.fileBeanFactory.createFileBeans(files, level , expand);
		} catch (Exception e) {
			e.printStackTrace();
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).cacheControl(CacheControl.never()).build();
		}
		return Response.ok(fileBeans).cacheControl(CacheControl.never()).build();
	}

	// Refuses any path that is not under a Jira home, then returns the direct entries in listFiles
	// order, which is not sorted. A path that names a plain file, or a directory that cannot be
	// read, makes listFiles return null. The asList call then throws, and the callers turn this
	// into a 500, just as they do with a refused path.
	private List<File> list(final String _filePath) {
		File file = new File(_filePath);
		if(!this.isInJiraHome(file)) {
			throw new IllegalArgumentException("Path is outside the Jira home: " + _filePath);
		}
		File[] listFiles = file.listFiles();
		List<File> asList = Arrays.asList(listFiles);
		return asList;
	}

	// Both sides are made absolute and normalized, so ".." segments cannot climb out of the home.
	// startsWith compares whole path elements, so /data/home2 does not count as inside /data/home.
	// Symbolic links are not resolved.
	private boolean isInJiraHome(final File _file) {
		final java.nio.file.Path path = _file.toPath().toAbsolutePath().normalize();
		return path.startsWith(this.jiraHome.getHome().toPath().toAbsolutePath().normalize())
				|| path.startsWith(this.jiraHome.getLocalHome().toPath().toAbsolutePath().normalize());
	}
}
