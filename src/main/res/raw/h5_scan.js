/* Scan-app helpers of the container: none in this build. */
