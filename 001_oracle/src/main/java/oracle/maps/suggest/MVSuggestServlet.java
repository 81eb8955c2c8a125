/*
 * Receives map suggestion requests over HTTP. GET is routed to POST, and POST runs processRequest
 * inside a catch-all that turns any exception into a logged stack trace and a 500 error response.
 * processRequest uses MGUtil to parse the request into an MGRequest and answers 400 when there is
 * no data or a parse error is reported. A request that names a tenant gets 403, and any other
 * request goes to the global repository, which writes the response. init only checks that the
 * "mvsuggestConfig" context attribute exists, and the servlet keeps no state between requests.
 */
package oracle.maps.suggest;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.maps.suggest.repo.RepositoryLoader;
import oracle.maps.suggest.repo.TenantRepository;
import oracle.maps.suggest.util.MGUtil;

import org.apache.lucene.queryparser.classic.ParseException;

public class MVSuggestServlet extends HttpServlet {
    
	private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");
    
    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        ServletContext ctx = config.getServletContext();
        
        // A missing attribute only logs and returns without throwing, so the servlet still starts
        // and takes requests.
        MGConfig mgConfig = (MGConfig) ctx.getAttribute("mvsuggestConfig");
        if (mgConfig == null) {
            log.log(Level.SEVERE, "Cannot initialize mvsuggest service. Default layers not found?");
            return;
        }
        log.info("*** Oracle Map Suggestion Server started. ***");
    }
    
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // GET and POST share the same handling, so parameters may arrive by either method.
        doPost(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        try {
            processRequest(request, response);
        } catch (Exception ex) {
            // The whole trace goes into one string so that it is logged as a single severe record.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            String sStackTrace = sw.toString(); // stack trace as a string
            log.severe(sStackTrace);
            MGUtil.errorResponse(response, 500, ex.getMessage(), MGUtil.cleanCallbackName(request.getParameter("callback")));
        }
    }

    @Override
    public String getServletInfo() {
        return "Oracle Map Suggestion Server";
    }

    @Override
    public void destroy() {
        log.info("*** Oracle Map Suggestion Server shutting down. ***");
        super.destroy();
    }

    private void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, ParseException {
        // The encoding must be set before MGUtil.getRequest reads any parameter, or it no longer
        // applies to that decoding.
        request.setCharacterEncoding("UTF-8");

        MGRequest mgr = MGUtil.getRequest(request);
        if (mgr == null) {
            MGUtil.errorResponse(response, 400, "No data found in the request.", MGUtil.cleanCallbackName(request.getParameter("callback")));
            return;
        }
        
        // An empty error string counts as no error.
        if (mgr.getError() != null && !mgr.getError().isEmpty()) {
            MGUtil.errorResponse(response, 400, mgr.getError(), MGUtil.cleanCallbackName(request.getParameter("callback")));
            return;
        }
        
        String tenantId = mgr.getTenantId();
        if (tenantId != null) {
        	// if tenantId is specified in public endpoint, no access is allowed 
        	log.fine("Request with tenantId param in public endpoint. Returning 403 status code.");
        	response.sendError(403);
        }
        else {
        	if (mgr != null) {
                log.fine("Using GLOBAL index.");
                TenantRepository global = RepositoryLoader.getGlobalRepository(); 
                // The global repository writes the response itself, so nothing is returned here.
                global.processRequest(request, response, mgr);
            } 
            else {
                throw new ServletException("No data found in the request.");                
            }
        }
    }
}
