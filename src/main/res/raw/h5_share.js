/* Share helpers of the container: none in this build (sharing stays out). */
