/*
 * Wraps a path string in a TypeInfo, with type left at 0. The companion turns a directory's direct
 * entries into TypeInfo objects holding absolute paths. It then maps such lists back to File
 * objects or plain strings, skipping entries whose infor is null.
 */
package com.valtetor.dm78.bean

import java.io.File

class TypeInfo {
    var type: Int = 0
    var infor: String? = null


    companion object {
        fun getTargetDirTotalTypeInfos(fileAbsPath: String): ArrayList<TypeInfo> {
            val totalInfos = ArrayList<TypeInfo>()
            // Lists direct entries only, not nested contents, in the order listFiles gives, which
            // is not sorted.
            val files = File(fileAbsPath).listFiles()
            for (file in files) {
                // type keeps its default 0; only the path is recorded.
                val info = TypeInfo().apply {
                    infor = file.absolutePath
                }
                totalInfos.add(info)
            }
            return totalInfos
        }

        fun getTotalInfoFiles(typeInfos: List<TypeInfo>): ArrayList<File> {
            val totalFiles = ArrayList<File>()
            for (typeInfo in typeInfos) {
                // Null infor entries are skipped, so the result can be shorter than the input.
                typeInfo.infor?.let {
                    totalFiles.add(File(it))
                }
            }
            return totalFiles
        }

        fun getTotalInfosStrs(typeInfos: List<TypeInfo>): ArrayList<String> {
            val totalFiles = ArrayList<String>()
            for (typeInfo in typeInfos) {
                typeInfo.infor?.let {
                    totalFiles.add(it)
                }
            }
            return totalFiles
        }

    }
}
