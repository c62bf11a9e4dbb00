// Stand-in for the Zm common repository's ByteFile: a named block of bytes sent as one multipart file part.
package com.zm.common.repository.http.okhttp

class ByteFile(val name: String, val data: ByteArray)
