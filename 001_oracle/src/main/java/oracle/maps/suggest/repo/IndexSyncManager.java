package oracle.maps.suggest.repo;

import java.io.File;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.maps.suggest.introspection.IntrospectionService;
import oracle.maps.suggest.util.MGUtil;

/**
 * Starts the indexing after the given delay, and removes old _index_ files after it's finished.
 *
 */
public class IndexSyncManager implements Runnable {

    private final static Logger log = Logger.getLogger("oracle.mapviewer.suggest");

    /**
     * Normal path: CREATED, WAITING, INDEXING, then FINISHED, EMPTY or FAILED; HALTED on
     * cancellation. AUTOFIXING is not set in this class.
     */
    public static enum IndexSyncStatus {

        CREATED, WAITING, AUTOFIXING, INDEXING, FINISHED, EMPTY, FAILED, HALTED
    };

    /**
     * Guards the status and safeToCopy changes made in run. One per instance: a shared (interned
     * string) lock held through a cancelled run's delayed delete would stop every other indexing.
     */
    private final Object LOCK = new Object();
    private final TenantRepository repository;

    private IndexSyncStatus indexStatus = IndexSyncStatus.CREATED;

    private long waitTime = 0;
    private long creationTime = 0;
    // The _index_ folder to be created in
    private final String path;

    private Repository oldIndexRepository = null;
    // Set when the indexing has been cancelled
    private boolean cancelRequested = false;
    // Flag to know if it's safe to copy the input folder
    private boolean safeToCopy = false;

    /**
     *
     * @param path The base folder of the _index_ files
     * @param waitTimeInSeconds The wait before the indexing starts.
     */
    public IndexSyncManager(TenantRepository repository, String path, int waitTimeInSeconds) {
        log.log(Level.INFO, "IndexSyncManager constructor, for path:{0}, waiting: {1} seconds.", new Object[]{path, waitTimeInSeconds});
        this.repository = repository;
        this.path = path;
        // int arithmetic before widening: 30 seconds gives 30000, and values above 2147483 seconds
        // overflow.
        this.waitTime = waitTimeInSeconds * 1000;
        // The wait is measured from construction, not from run, so a thread started late waits
        // less.
        this.creationTime = System.currentTimeMillis();

    }

    @Override
    public void run() {
        long currentTime = new Date().getTime();
        log.log(Level.INFO, "Sync Manager timer is started at {0}", new Date().toString());
        long targetTime = creationTime + waitTime;
        synchronized (LOCK) {
            //If it hasn't been cancelled move to the WAITING state.
            if (!cancelRequested) {
                indexStatus = IndexSyncStatus.WAITING;
            }
        }
        // Wait until it the correct waiting time has been reached or it's been canceled.
        while (currentTime < targetTime && !cancelRequested) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                log.info("IndexSyncManager thread was interrupted!");
            }
            currentTime = new Date().getTime();
        }
        synchronized (LOCK) {
            // The wait is over, so it's safe for another instance to copy the source folder
            safeToCopy = true;
            // If the operation has been cancelled, discard the input folder
            if (cancelRequested) {
                log.log(Level.INFO, "Indexing being cancelled after autofix. Removing input layer files...");
                indexStatus = IndexSyncStatus.HALTED;
                repository.setRepositoryStatus(TenantRepository.RepositoryStatus.CANCELLED);
                // used is now, so this thread sleeps 12 times 5 seconds, about a minute, before
                // deleting the input folder.
                delayedDelete(System.currentTimeMillis(), this.path, null);
                return;
            } else {
                indexStatus = IndexSyncStatus.INDEXING;
            }
        }
        try {
            // Builds the introspection folder for tenant repositories before the indexing starts
            if (!repository.isBaseMapsRepository()) {
                IntrospectionService.buildTenantIntrospectionFolder(
                        this.path,
                        RepositoryConfig.getIntrospectionFolderFor(this.path));
            }
            Repository newIndexRepository = new Repository(this.path, false, this.creationTime, !repository.isBaseMapsRepository());
            if (!newIndexRepository.getIndexManager().getLayersFromRepository().isEmpty()) {
                newIndexRepository.getIndexManager().setWriteWaitTime(RepositoryLoader.getWriteWaitTime());
                // A failed build is retried once with rebuildAllIndexes(true).
                boolean successfulIndex = newIndexRepository.getIndexManager().rebuildAllIndexes();
                if (!successfulIndex) {
                    log.info("Indexing failed. Trying again deleting previous _index_ folder...");
                    successfulIndex = newIndexRepository.getIndexManager().rebuildAllIndexes(true);
                }
                if (successfulIndex) {
                    // Status reads FINISHED while finalizeIndexing still swaps and may block this
                    // thread up to a minute before deleting the old index.
                    indexStatus = IndexSyncStatus.FINISHED;
                    finalizeIndexing(newIndexRepository);
                    log.log(Level.INFO, "Indexing finished correctly for {0}", repository.getTenantId());
                } else {
                    log.log(Level.SEVERE, "Indexing failed for {0}!", repository.getTenantId());
                    // Only the _index_ folder is removed; the input files under path are kept.
                    deletePath(this.path + File.separator + RepositoryConfig.getIndexFolderName());
                    indexStatus = IndexSyncStatus.FAILED;
                    repository.setRepositoryStatus(TenantRepository.RepositoryStatus.FAILED);
                }
            } else {
                // If the loaded data contains no layers, skip the indexing.
                indexStatus = IndexSyncStatus.EMPTY;
                // The empty repository is still swapped in, replacing the previous index.
                finalizeIndexing(newIndexRepository);
                log.log(Level.INFO, "Indexing folder does not contain any JSON map layer: {0}", path);

            }
        } catch (Exception e) {
            log.log(Level.SEVERE, "Indexing failed for {0}! {1}", new Object[]{repository.getTenantId(), e.getMessage()});
            indexStatus = IndexSyncStatus.FAILED;
            repository.setRepositoryStatus(TenantRepository.RepositoryStatus.FAILED);
        }
    }

    //Swaps in the new index repository and deletes the old one.
    private void finalizeIndexing(Repository newIndexRepository) {
        // Swap with the new one
        this.oldIndexRepository = repository.swapIndexRepository(newIndexRepository);
        // Now ask for deletion
        log.log(Level.INFO, "New index is ready for {0}", repository.getTenantId());
        if (oldIndexRepository != null) {
            // Deletion waits until a minute after the old repository's last use.
            delayedDelete(this.oldIndexRepository.getLastUsed(), this.oldIndexRepository.getConfig().getRepositoryRootFolder(), oldIndexRepository);
        }
    }

    //Waits for 1 minute to avoid requests in process. this is inside a thread so the process is not stopped.
    private void delayedDelete(long used, String path, Repository oldRepo) {
        // If lastUsed is already a minute old, no sleep happens and deletion is immediate;
        // otherwise the wait ends after at most 12 × 5 s = 60 s, even if lastUsed lies in the
        // future.
        long waitRequired = 1;
        log.log(Level.FINE, "Old index repository set for deletion: {0}", path);
        long lastUsed = used;
        long currentTime = System.currentTimeMillis();
        int sleepTimes = 0;
        //Wait until a minute passes since the repository was last used, sleeping at most 12 times.
        while (currentTime - lastUsed < waitRequired * 60 * 1000) {
            try {
                Thread.sleep(waitRequired * 5000);
                sleepTimes++;
            } catch (InterruptedException e) {
                log.info("IndexSyncManager thread was interrupted waiting for index deletion!");
            }
            currentTime = System.currentTimeMillis();
            if (sleepTimes > 11) {
                break;
            }
        }
        if (oldRepo != null) {
            // The old repository's index is deleted through its manager before its folder is
            // removed.
            oldRepo.getIndexManager().deleteIndex();
        }
        try {
            MGUtil.deleteDirectory(new File(path));
            log.fine("Deletion completed successfully!");
        } catch (Exception e) {
            log.log(Level.SEVERE, "Error while deleting old index folder! {0}", e.getMessage());
        }
    }

    private void deletePath(String path) {
        log.log(Level.FINE, "deletePath called for: {0}", path);
        try {
            MGUtil.deleteDirectory(new File(path));
            log.log(Level.FINE, "Delete folder: Success! {0}", path);
        } catch (Exception e) {
            log.log(Level.SEVERE, "Error while deleting indexing folder: {0} due to {1}", new Object[]{path, e.getMessage()});
        }
    }

    /**
     * Only checked during the initial wait; once INDEXING has begun, run ignores it.
     */
    public void cancelIndexing() {
        this.cancelRequested = true;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * True once the initial wait is over, whether or not indexing was cancelled.
     */
    public boolean isSafeToCopy() {
        return safeToCopy;
    }

    public IndexSyncStatus getIndexingStatus() {
        return indexStatus;
    }

    /**
     * finalizeIndexing replaces this with the repository it swaps out.
     */
    public void setOldIndexForDeletion(Repository oldRepo) {
        this.oldIndexRepository = oldRepo;
    }
}
