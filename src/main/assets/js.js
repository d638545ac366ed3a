/* Scripts shared by the content pages: none so far. */
