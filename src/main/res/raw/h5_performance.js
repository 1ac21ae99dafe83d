/* Page performance hooks of the container: none in this build. */
