/*
 * Runs FileRepository's upload for one file in a coroutine tied to this view model's scope.
 */
package org.norralor.jingsheng1

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.io.File

import kotlinx.coroutines.launch

class FileViewModel : ViewModel() {
    fun uploadFile(file: File) {
        viewModelScope.launch {
            FileRepository().uploadFile(file)
        }
    }
}
