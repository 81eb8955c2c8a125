package oracle.maps.suggest;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.maps.suggest.repo.RepositoryLoader;
import oracle.maps.suggest.util.MGUtil;

import org.apache.lucene.queryparser.classic.ParseException;

/**
 * The actual geocoding suggestion service. This is the servlet for
 * processing POST requests. The GET parameters and POST data is transferred
 * to an instance of MGRequest to hold the parameters, and the request is
 * passed on to a repository to process it and generate a response.
 *
 */
public class MVSuggestProxyServlet extends HttpServlet {
    private static final Logger log = Logger.getLogger("oracle.mapviewer.suggest");
    // Pattern to reject an invalid tenant ID. 
    private static final String TENANT_ID_REGEX = "^[a-zA-Z0-9_]+$";
    
    /**
     * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
     */
    @Override
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        log.info("*** Oracle Map Suggestion Server (Firewall) started. ***");
    }

    /**
     * Processes a POST/GET request. Extracts the POST parameter set and passes processing on to the
     * repository for the specified tenant.
     * 
     * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // GET is handled exactly like POST, so the same parameters work with either method.
        doPost(request, response);
    }
    
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Any exception from processing becomes a 500 whose body carries only the exception
        // message. The full stack trace goes to the log at SEVERE.
        try {
            processRequest(request, response);
        } catch (Exception ex) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            String sStackTrace = sw.toString();
            log.severe(sStackTrace);
            MGUtil.errorResponse(response, 500, ex.getMessage(),
                    MGUtil.cleanCallbackName(request.getParameter("callback")));
        }
    }

    /**
     * Returns a short description of the servlet.
     *
     * @see javax.servlet.Servlet#getServletInfo()
     */
    @Override
    public String getServletInfo() {
        return "Oracle Map Suggestion Server (Firewall)";
    }

    /**
     * @see javax.servlet.Servlet#destroy()
     */
    @Override
    public void destroy() {
        log.info("*** Oracle Map Suggestion Server (Firewall) shutting down. ***");
        super.destroy();
    }
    
    //-------------------------------------------------------- HELPER METHODS -----------------------------------------
    
    private void processRequest(HttpServletRequest request, HttpServletResponse response)  throws ServletException, IOException, ParseException {
        // Must run before any parameter is read. The servlet API ignores the encoding once
        // parameters have been parsed, and non-ASCII data would then decode wrongly.
        request.setCharacterEncoding("UTF-8");
        MGRequest mgr = MGUtil.getRequest(request);
        // Without an MGRequest there is nothing to process, so answer 400 before any tenant
        // lookup.
        if (mgr == null) {
            MGUtil.errorResponse(response, 400, "No data found in the request.", MGUtil.cleanCallbackName(request.getParameter("callback")));
            return;
        }

        // Check for an error recorded while building the request
        if (mgr.getError() != null && !mgr.getError().isEmpty()) {
            // Send a 400 - Bad Request (may be a syntactically correct request but semantically incorrect)
            MGUtil.errorResponse(response, 400, mgr.getError(), MGUtil.cleanCallbackName(request.getParameter("callback")));
            return;
        }
        String tenantId = mgr.getTenantId();
        // A missing tenant gets a bare 400 with no message or callback wrapping, unlike the other
        // error paths.
        if (tenantId == null) {
            log.fine("No tenantId specified in proxy endpoint.");
            response.sendError(400);
        } else {
            // Sanitize and reject tenant name if it contains weird characters.
            tenantId = tenantId.trim();
            // The anchored pattern requires a non-empty id of letters, digits or underscores. Ids
            // with any other character, such as '/' or '.', are answered with 404, not 400.
            if (!tenantId.matches(TENANT_ID_REGEX)) {
                MGUtil.errorResponse(response, 404, "Invalid tenantID", MGUtil.cleanCallbackName(request.getParameter("callback")));
                return;
            }
            log.log(Level.FINE, "Processing request using index for {0}", tenantId);
            // Processing is handed to the repository for this tenant along with the already parsed
            // MGRequest.
            RepositoryLoader.getOrCreateRepository(tenantId).processRequest(request, response, mgr);
        }
    }
}
